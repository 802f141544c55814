/*
 * Declares one Retrofit call that posts a RequestModel to /mms/servlet/getNewCoupons and maps the
 * reply to CouponsResponse through an RxJava Observable.
 */
package com.galnovo.tygsmart.network.apiservice;

import retrofit2.http.Body;
import retrofit2.http.POST;

import com.galnovo.tygsmart.network.request.base.RequestModel;
import com.galnovo.tygsmart.uums.response.CouponsResponse;

import io.reactivex.Observable;

public interface CouponsApiService {

    @POST(value = "/mms/servlet/getNewCoupons")
    public Observable<CouponsResponse> getNewCoupons(@Body RequestModel requestModel);

}
