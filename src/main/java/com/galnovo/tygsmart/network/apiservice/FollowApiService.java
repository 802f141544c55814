/*
 * Declares author-follow calls under /ctmsApi: a recommended-author list and a follow-state change
 * that return only HttpStatus, plus two special-column calls whose replies map to FollowUserInfo.
 * Each call posts a RequestModel body.
 */
package com.galnovo.tygsmart.network.apiservice;

import retrofit2.http.Body;
import retrofit2.http.POST;

import com.galnovo.tygsmart.datasource.model.FollowUserInfo;
import com.galnovo.tygsmart.network.request.base.RequestModel;
import com.galnovo.tygsmart.network.response.base.HttpStatus;
import com.galnovo.tygsmart.uums.response.ListResponseJson;

import io.reactivex.Observable;

public interface FollowApiService {

    /**
     * The reply is typed only as HttpStatus, unlike getMyFollowList, which uses a typed list
     * envelope.
     */
    @POST(value = "/ctmsApi/author/getRecommendAuthorList")
    Observable<HttpStatus> getFollowList(@Body RequestModel requestModel);

    @POST(value = "/ctmsApi/author/updateAuthorFollowState")
    Observable<HttpStatus> followChange(@Body RequestModel requestModel);

    /**
     * The reply carries the list under "list" in the envelope (the converter reads the envelope first).
     */
    @POST(value = "/ctmsApi/specialColumn/getMySpecialColumnList")
    Observable<ListResponseJson<FollowUserInfo>> getMyFollowList(@Body RequestModel requestModel);

    /**
     * Returns a single FollowUserInfo, the same type that fills each entry of getMyFollowList.
     */
    @POST(value = "/ctmsApi/specialColumn/getSpecialColumnInfo")
    Observable<FollowUserInfo> getFollowUserInfo(@Body RequestModel requestModel);

 }
