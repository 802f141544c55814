package com.galnovo.tygsmart.datasource;

import android.content.Context;

import com.google.gson.JsonObject;
import com.galnovo.tygsmart.datasource.model.GetUserFriendListRsp;
import com.galnovo.tygsmart.network.RetrofitManager;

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
        JsonObject body = new JsonObject();
        body.addProperty("userAccount", userAccount);
        body.addProperty("pageNum", pageNum);
        body.addProperty("pageSize", pageSize);
        return RetrofitManager.getInstance().getMessageService()
                .getUserFriendList(RequestBody.create(MediaType.parse("application/json"), body.toString()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
