/*
 * Declares the points and task calls: task-centre info, newbie tasks, daily sign-in and daily
 * tasks under /jfmsApi, plus the floating-layer list from /ctmsApi. Each posts a RequestModel and
 * returns an Observable mapped to its model, except sign-in, which yields a String.
 */
package com.galnovo.tygsmart.network.apiservice;

import retrofit2.http.Body;
import retrofit2.http.POST;

import com.galnovo.tygsmart.datasource.model.DailyTask;
import com.galnovo.tygsmart.datasource.model.FloatingActivityInfo;
import com.galnovo.tygsmart.datasource.model.MemberPoints;
import com.galnovo.tygsmart.datasource.model.NewMemberTask;
import com.galnovo.tygsmart.network.request.base.RequestModel;

import io.reactivex.Observable;

public interface MemberPointsApiService {

    @POST(value = "/jfmsApi/userInteralInfo/taskCenter")
    Observable<MemberPoints> getMemberPointsInfo(@Body RequestModel requestModel);

    @POST(value = "/jfmsApi/userInteralInfo/findNewbieList")
    Observable<NewMemberTask> getNewMemberTaskList(@Body RequestModel requestModel);

    @POST(value = "/jfmsApi/userSign")
    Observable<String> dailySignIn(@Body RequestModel requestModel);

    @POST(value = "/jfmsApi/userInteralInfo/findEdAssiGnment")
    Observable<DailyTask> getDailyTaskList(@Body RequestModel requestModel);

    /**
     * This path belongs to the ctmsApi service rather than jfmsApi, but it still resolves against
     * the same Retrofit base URL.
     */
    @POST(value = "/ctmsApi/floatingLayer/list")
    Observable<FloatingActivityInfo> getFloatingActivityInfo(@Body RequestModel requestModel);
}
