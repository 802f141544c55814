/*
 * Makes two face-service calls through RetrofitManager. Validation uploads the photo file as a
 * multipart part, and adding sends the caller's map wrapped by RequestModel.create. No schedulers
 * are set, and FaceDetailRemoteSource extends this class.
 */
package com.galnovo.tygsmart.datasource.face;

import android.content.Context;

import com.galnovo.tygsmart.datasource.model.FaceValidateBean;
import com.galnovo.tygsmart.network.RetrofitManager;
import com.galnovo.tygsmart.network.request.base.RequestModel;
import com.galnovo.tygsmart.network.response.CommonModel;

import java.io.File;
import java.util.Map;

import io.reactivex.Observable;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/** Checks a face photo (/facems/faceApi/faceValidate) and registers the face (faceAdd). */
public class FaceAddRemoteSource {

    public FaceAddRemoteSource(Context context) {
    }

    /**
     * The part is named "file" and typed image/jpeg whatever the file's real format, and the
     * file's own name is sent as the part's file name.
     */
    public Observable<FaceValidateBean> validatePhoto(File photo) {
        return RetrofitManager.getInstance().getmFaceApiService().faceValidate(MultipartBody.Part.createFormData(
                "file", photo.getName(), RequestBody.create(MediaType.parse("image/jpeg"), photo)));
    }

    public Observable<CommonModel> addFace(Map<String, Object> face) {
        return RetrofitManager.getInstance().getmFaceApiService().faceAdd(RequestModel.create(face));
    }
}
