/*
 * Declares two Retrofit POST calls under /jfmsApi/xbVideoCallBackApp. Each sends a RequestModel as
 * the request body and returns an RxJava Observable.
 */
package com.galnovo.tygsmart.network.apiservice;

import retrofit2.http.Body;
import retrofit2.http.POST;

import com.galnovo.tygsmart.network.request.base.RequestModel;
import com.galnovo.tygsmart.network.response.AdToken.RewardVideoTokenResponse;
import com.galnovo.tygsmart.network.response.base.HttpStatus;

import io.reactivex.Observable;

public interface AdTokenApiService {

    /**
     * The reply is mapped to RewardVideoTokenResponse, while the awardNotify call below yields
     * only an HttpStatus.
     */
    @POST("/jfmsApi/xbVideoCallBackApp/getSafeKey")
    Observable<RewardVideoTokenResponse> getRewardVideoAdToken(
            @Body RequestModel commonRequest);

    @POST("/jfmsApi/xbVideoCallBackApp/awardNotify")
    Observable<HttpStatus> getRewardByToken(
            @Body RequestModel commonRequest);

}
