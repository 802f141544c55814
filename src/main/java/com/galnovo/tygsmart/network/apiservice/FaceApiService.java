/*
 * Wraps the /facems/faceApi endpoints for listing, reading, editing, deleting, adding and
 * validating faces. Five of the calls post a RequestModel body, while validation uploads a file as
 * a multipart part. List and detail map to beans, edit and delete return plain strings, and add
 * yields a CommonModel.
 */
package com.galnovo.tygsmart.network.apiservice;

import retrofit2.http.Body;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

import com.galnovo.tygsmart.datasource.model.FaceDetailBean;
import com.galnovo.tygsmart.datasource.model.FaceInfoListBean;
import com.galnovo.tygsmart.datasource.model.FaceValidateBean;
import com.galnovo.tygsmart.network.request.base.RequestModel;
import com.galnovo.tygsmart.network.response.CommonModel;

import io.reactivex.Observable;

import okhttp3.MultipartBody;

public interface FaceApiService {

    @POST(value = "/facems/faceApi/faceQueryList")
    Observable<FaceInfoListBean> getFaceQueryList(@Body RequestModel requestModel);

    @POST(value = "/facems/faceApi/faceDetail")
    Observable<FaceDetailBean> getFaceDetail(@Body RequestModel requestModel);

    @POST(value = "/facems/faceApi/faceEdit")
    Observable<String> getFaceEdit(@Body RequestModel requestModel);

    @POST(value = "/facems/faceApi/faceDelete")
    Observable<String> getFaceDelete(@Body RequestModel requestModel);

    @POST(value = "/facems/faceApi/faceAdd")
    Observable<CommonModel> faceAdd(@Body RequestModel requestModel);

    @Multipart
    @POST(value = "/facems/faceApi/faceValidate")
    Observable<FaceValidateBean> faceValidate(@Part MultipartBody.Part file);

}
