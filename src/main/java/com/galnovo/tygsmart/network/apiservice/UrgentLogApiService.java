/*
 * Declares one call that posts a RequestModel to queryNBAlarmLogs on /vdcs_hori and maps the reply
 * to NBAlarmLogsRsp.
 */
package com.galnovo.tygsmart.network.apiservice;

import retrofit2.http.Body;
import retrofit2.http.POST;

import com.galnovo.tygsmart.datasource.model.NBAlarmLogsRsp;
import com.galnovo.tygsmart.network.request.base.RequestModel;

import io.reactivex.Observable;

public interface UrgentLogApiService {

    @POST(value = "/vdcs_hori/servlet/queryNBAlarmLogs")
    Observable<NBAlarmLogsRsp> queryNBAlarmLogs(@Body RequestModel requestModel);

}
