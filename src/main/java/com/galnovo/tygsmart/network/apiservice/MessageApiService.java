/*
 * Declares two /uums/servlet calls. The friend list takes a raw OkHttp RequestBody, and the topic
 * call sends no body at all.
 */
package com.galnovo.tygsmart.network.apiservice;

import retrofit2.http.Body;
import retrofit2.http.POST;

import com.galnovo.tygsmart.datasource.model.GetUserFriendListRsp;

import io.reactivex.Observable;

import okhttp3.RequestBody;

public interface MessageApiService {

    /**
     * A RequestBody is sent as given, without passing through a converter, so the caller must set
     * its content and media type.
     */
    @POST(value = "/uums/servlet/getUserFriendList")
    public Observable<GetUserFriendListRsp> getUserFriendList(@Body RequestBody requestBody);
    @POST(value = "/uums/servlet/viewUserInfoForTopicList/")
    public Observable<Object> getUserBlogTopicLIst();
}
