/*
 * Declares the user-account calls on /uums/servlet: login, number data, wxApp mobile binding, bind
 * and unbind, random picture, profile update and account closing. Every call except login posts a
 * RequestModel and returns an Observable. Login alone takes a raw RequestBody and returns a Call.
 */
package com.galnovo.tygsmart.network.apiservice;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

import com.galnovo.tygsmart.datasource.model.PersonalNumData;
import com.galnovo.tygsmart.datasource.model.PicRandomTask;
import com.galnovo.tygsmart.datasource.model.WxAppLoginTask;
import com.galnovo.tygsmart.network.request.base.RequestModel;
import com.galnovo.tygsmart.network.response.WeChatBindResponse;
import com.galnovo.tygsmart.network.response.base.HttpStatus;

import io.reactivex.Observable;

import okhttp3.RequestBody;

public interface UserApiService {

    /**
     * A Call does not run on its own: the caller must execute it synchronously or enqueue it. Its
     * body is sent as given, without model conversion.
     */
    @POST("/uums/servlet/userLoginServlet")
    Call<String> loginCall(@Body RequestBody requestBody);

    @POST("/uums/servlet/getUserNumData")
    Observable<PersonalNumData> getUserNumData(@Body RequestModel requestModel);

    @POST("/uums/servlet/wxAppLoginBindMobile")
    Observable<WxAppLoginTask> wxAppLoginBindMobile(@Body RequestModel requestModel);

    @POST("/uums/servlet/getPicRandomServlet")
    Observable<PicRandomTask> getPicRandomServlet(@Body RequestModel requestModel);

    @POST(value = "/uums/servlet/updateUserInfoServlet")
    Observable<HttpStatus> updateUserInfo(@Body RequestModel requestModel);

    @POST(value = "/uums/servlet/closeUserAccountServlet")
    public Observable<HttpStatus> closeAccount(@Body RequestModel requestModel);

    @POST(value = "/uums/servlet/wxAppBindAuth")
    public Observable<WeChatBindResponse> bindWechatWithAuthCode(@Body RequestModel requestModel);

    /**
     * Unbinding returns a plain String, while binding returns WeChatBindResponse, so the two
     * replies are handled differently.
     */
    @POST(value = "/uums/servlet/wxAppUnBind")
    public Observable<String> unBindWechat(@Body RequestModel requestModel);

    @POST(value = "/uums/servlet/getRandomCodeForWxBind")
    public Observable<HttpStatus> getRandomCodeForWxBind(@Body RequestModel requestModel);
}
