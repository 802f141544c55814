/*
 * Fetches member points, daily tasks, new-member tasks and the floating activity from
 * MemberPointsApiService, each with an empty request model. The observables are returned as
 * Retrofit makes them, with no scheduler set, so callers choose the threads.
 */
package com.galnovo.tygsmart.datasource;

import android.content.Context;

import com.galnovo.tygsmart.datasource.model.DailyTask;
import com.galnovo.tygsmart.datasource.model.FloatingActivityInfo;
import com.galnovo.tygsmart.datasource.model.MemberPoints;
import com.galnovo.tygsmart.datasource.model.NewMemberTask;
import com.galnovo.tygsmart.network.RetrofitManager;
import com.galnovo.tygsmart.network.apiservice.MemberPointsApiService;
import com.galnovo.tygsmart.network.request.base.RequestModel;

import io.reactivex.Observable;

/** The member's points, tasks and the points centre's floating activity, from the platform. */
public class PointsDataSource {

    public PointsDataSource(Context context) {
    }

    private MemberPointsApiService api() {
        // Looked up on every call rather than kept in a field, so each request uses whatever
        // service RetrofitManager holds at that moment.
        return RetrofitManager.getInstance().getMemberPointsService();
    }

    public Observable<MemberPoints> loadPoints() {
        return api().getMemberPointsInfo(RequestModel.create(null));
    }

    public Observable<DailyTask> loadDailyTasks() {
        return api().getDailyTaskList(RequestModel.create(null));
    }

    public Observable<NewMemberTask> loadNewMemberTasks() {
        return api().getNewMemberTaskList(RequestModel.create(null));
    }

    public Observable<FloatingActivityInfo> loadFloatingActivity() {
        return api().getFloatingActivityInfo(RequestModel.create(null));
    }
}
