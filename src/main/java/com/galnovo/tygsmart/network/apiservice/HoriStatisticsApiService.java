/*
 * Groups report calls that log navigation clicks, channel clicks, phone clicks, message views and
 * app starts across the mms, ctmsApi and chims services. Every call posts a RequestModel and gets
 * back only an HttpStatus.
 */
package com.galnovo.tygsmart.network.apiservice;

import retrofit2.http.Body;
import retrofit2.http.POST;

import com.galnovo.tygsmart.network.request.base.RequestModel;
import com.galnovo.tygsmart.network.response.base.HttpStatus;

import io.reactivex.Observable;

public interface HoriStatisticsApiService {
    /**
     * As with Retrofit Observables generally, the request is sent only when the Observable is
     * subscribed to, so an unsubscribed report is never delivered.
     */
    @POST(value = "/mms/servlet/navigationClickReportServlet")
    public Observable<HttpStatus> navigationClickReportServlet(@Body RequestModel requestModel);
    @POST(value = "/ctmsApi/lxjChannel/lxjChannelClickReportServlet")
    public Observable<HttpStatus> lxjChannelClickReportServlet(@Body RequestModel requestModel);
    @POST(value = "/ctmsApi/convenientPhoneManagement/clickPhone")
    public Observable<HttpStatus> clickPhone(@Body RequestModel requestModel);
    @POST(value = "/chims/servlet/addMessageInfoPvRecord")
    public Observable<HttpStatus> addMessageInfoPvRecord(@Body RequestModel requestModel);
    @POST(value = "/chims/servlet/appStartReport")
    public Observable<HttpStatus> appStartReport(@Body RequestModel requestModel);
}
