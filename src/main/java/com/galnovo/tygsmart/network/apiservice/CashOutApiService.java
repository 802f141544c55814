/*
 * Declares the cash-out request and the call that loads its page settings, both under
 * /jfmsApi/appTX and both posting a RequestModel body.
 */
package com.galnovo.tygsmart.network.apiservice;

import retrofit2.http.Body;
import retrofit2.http.POST;

import com.galnovo.tygsmart.network.request.base.RequestModel;
import com.galnovo.tygsmart.network.response.base.HttpStatus;
import com.galnovo.tygsmart.network.response.cash.CashPageResponse;

import io.reactivex.Observable;

public interface CashOutApiService {

    /**
     * Only an HttpStatus comes back, so the outcome of a cash-out is read from that status alone.
     */
    @POST("/jfmsApi/appTX/tx")
    Observable<HttpStatus> cashOut(@Body RequestModel requestModel);

    @POST(value = "/jfmsApi/appTX/txPage")
    public Observable<CashPageResponse> getSetting(@Body RequestModel requestModel);

}
