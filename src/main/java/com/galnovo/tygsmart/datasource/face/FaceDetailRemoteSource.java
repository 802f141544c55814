/*
 * Adds three calls on a single face to the inherited validate and add calls. Detail and delete
 * send only the face id, as a one-entry map, and edit sends the caller's map. Each body is wrapped
 * by RequestModel.create, and none of the calls sets schedulers.
 */
package com.galnovo.tygsmart.datasource.face;

import android.content.Context;

import com.galnovo.tygsmart.datasource.model.FaceDetailBean;
import com.galnovo.tygsmart.network.RetrofitManager;
import com.galnovo.tygsmart.network.request.base.RequestModel;

import java.util.Collections;
import java.util.Map;

import io.reactivex.Observable;

/** One registered face: its details (faceDetail), a change (faceEdit) or its removal (faceDelete). */
public class FaceDetailRemoteSource extends FaceAddRemoteSource {

    public FaceDetailRemoteSource(Context context) {
        super(context);
    }

    /**
     * Collections.singletonMap gives an immutable map with exactly one entry, so the body carries
     * only the faceId key.
     */
    public Observable<FaceDetailBean> loadFace(String faceId) {
        return RetrofitManager.getInstance().getmFaceApiService()
                .getFaceDetail(RequestModel.create(Collections.singletonMap("faceId", faceId)));
    }

    public Observable<String> editFace(Map<String, Object> face) {
        return RetrofitManager.getInstance().getmFaceApiService().getFaceEdit(RequestModel.create(face));
    }

    public Observable<String> deleteFace(String faceId) {
        return RetrofitManager.getInstance().getmFaceApiService()
                .getFaceDelete(RequestModel.create(Collections.singletonMap("faceId", faceId)));
    }
}
