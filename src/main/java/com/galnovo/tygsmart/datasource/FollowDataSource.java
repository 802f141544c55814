/*
 * Requests the follow list with an empty request model and unwraps the list from the response,
 * leaving threads to the caller.
 */
package com.galnovo.tygsmart.datasource;

import android.content.Context;

import com.galnovo.tygsmart.datasource.model.FollowUserInfo;
import com.galnovo.tygsmart.network.RetrofitManager;
import com.galnovo.tygsmart.network.request.base.RequestModel;
import com.galnovo.tygsmart.uums.response.ListResponseJson;

import java.util.List;

import io.reactivex.Observable;

/** The authors and columns the user follows, from the platform. */
public class FollowDataSource {

    public FollowDataSource(Context context) {
    }

    public Observable<List<FollowUserInfo>> loadMyFollowList() {
        // The map step keeps only the list, so subscribers never see the response wrapper.
        return RetrofitManager.getInstance().getFollowApiService().getMyFollowList(RequestModel.create(null)).map(ListResponseJson::getList);
    }
}
