/*
 * Manages intelligent terminals on /vdcs_hori/servlet: query, update, unbind and bind, each
 * posting a RequestModel. Only the query is mapped to a model, and the three change calls return
 * their reply as a String.
 */
package com.galnovo.tygsmart.network.apiservice;

import retrofit2.http.Body;
import retrofit2.http.POST;

import com.galnovo.tygsmart.datasource.model.IntelligentDeviceListBean;
import com.galnovo.tygsmart.network.request.base.RequestModel;

import io.reactivex.Observable;

public interface IntelligentDeviceApiService {

    @POST(value = "/vdcs_hori/servlet/queryIntelligentTerminals")
    public Observable<IntelligentDeviceListBean> getIntelligentTerminals(@Body RequestModel requestModel);

    @POST(value = "/vdcs_hori/servlet/updateIntelligentTerminal")
    public Observable<String> editIntelligentTerminal(@Body RequestModel requestModel);

    /**
     * Deleting a terminal is done by unbinding it on the server, not through a separate delete
     * path.
     */
    @POST(value = "/vdcs_hori/servlet/unBindIntelligentTerminal")
    public Observable<String> deleteIntelligentTerminal(@Body RequestModel requestModel);

    @POST(value = "/vdcs_hori/servlet/bindIntelligentTerminal")
    public Observable<String> addIntelligentTerminal(@Body RequestModel requestModel);


}
