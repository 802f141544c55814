/*
 * Posts a page query for one user's friends and delivers the answer on the main thread.
 */
package com.galnovo.tygsmart.datasource;

import android.content.Context;

import com.google.gson.Gson;
import com.galnovo.tygsmart.datasource.model.GetUserFriendListRsp;
import com.galnovo.tygsmart.network.RetrofitManager;
import com.galnovo.tygsmart.network.request.base.RequestModel;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.MediaType;
import okhttp3.RequestBody;

/** A user's friends, a page at a time, from /uums/servlet/getUserFriendList. */
public class FriendListDataSource {
    public FriendListDataSource(Context context) {
    }

    public Observable<GetUserFriendListRsp> loadFriends(String userAccount, int pageNum, int pageSize) {
        Map<String, Object> query = new HashMap<String, Object>();
        query.put("userAccount", userAccount);
        query.put("pageNum", pageNum);
        query.put("pageSize", pageSize);
        // The envelope is serialised here with Gson and sent as a JSON RequestBody, where the
        // other sources pass the request model straight to Retrofit.
        String envelope = new Gson().toJson(RequestModel.create(query));
        // The call runs on the IO scheduler and results come back on the main thread, so a
        // subscriber can update views directly.
        return RetrofitManager.getInstance().getMessageService()
                .getUserFriendList(RequestBody.create(MediaType.parse("application/json"), envelope))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
