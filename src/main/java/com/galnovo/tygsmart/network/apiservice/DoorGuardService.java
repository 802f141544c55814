/*
 * Reads and saves the door sort on /vdcs_hori/servlet. Both calls post a RequestModel and share
 * SaveDoorSortResponse as the reply type, so query and save results are parsed the same way.
 */
package com.galnovo.tygsmart.network.apiservice;

import retrofit2.http.Body;
import retrofit2.http.POST;

import com.galnovo.tygsmart.network.request.base.RequestModel;
import com.galnovo.tygsmart.uums.response.SaveDoorSortResponse;

import io.reactivex.Observable;

public interface DoorGuardService {
    @POST(value = "/vdcs_hori/servlet/queryDoorSort")
    public Observable<SaveDoorSortResponse> queryDoorSort(@Body RequestModel requestModel);

    @POST(value = "/vdcs_hori/servlet/saveDoorSort")
    public Observable<SaveDoorSortResponse> saveDoorSort(@Body RequestModel requestModel);
}
