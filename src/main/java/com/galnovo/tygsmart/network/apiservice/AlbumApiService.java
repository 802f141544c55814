/*
 * Groups four user-photo calls on /uums/servlet. Each posts a RequestModel body and returns an
 * Observable, and only the list call is typed to a model.
 */
package com.galnovo.tygsmart.network.apiservice;

import retrofit2.http.Body;
import retrofit2.http.POST;

import com.galnovo.tygsmart.network.request.base.RequestModel;
import com.galnovo.tygsmart.uums.response.UserPhotoList;

import io.reactivex.Observable;

public interface AlbumApiService {

    @POST("/uums/servlet/getAllUserPhoto")
    public Observable<UserPhotoList> getUserPhotos(@Body RequestModel requestModel);

    /**
     * Deletion is posted to the updateUserImage endpoint rather than a separate delete path. The
     * reply is left untyped as Object, so callers must cast it or ignore it.
     */
    @POST("/uums/servlet/updateUserImage")
    public Observable<Object> deleteUserPhotos(@Body RequestModel requestModel);

    @POST("/uums/servlet/uploadUserImage")
    public Observable<Object> uploadUserImages(@Body RequestModel requestModel);

    @POST("/uums/servlet/batchSaveOrUpdateUserImages")
    public Observable<Object> updateUserImages(@Body RequestModel requestModel);


}
