/*
 * Sends a house serial and an organization sequence, wrapped by RequestModel.create, to the face
 * service's list query and returns the parsed FaceInfoListBean. As in the other face sources, no
 * schedulers are set here.
 */
package com.galnovo.tygsmart.datasource.face;

import android.content.Context;

import com.galnovo.tygsmart.datasource.model.FaceInfoListBean;
import com.galnovo.tygsmart.network.RetrofitManager;
import com.galnovo.tygsmart.network.request.base.RequestModel;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;

/** The faces registered for a house (/facems/faceApi/faceQueryList). */
public class FaceManagerRemoteSource {

    public FaceManagerRemoteSource(Context context) {
    }

    public Observable<FaceInfoListBean> queryFaces(String householdSerial, String organizationSeq) {
        Map<String, String> body = new HashMap<>();
        body.put("householdSerial", householdSerial);
        // Both keys are put into the map even when a value is null.
        body.put("organizationSeq", organizationSeq);
        return RetrofitManager.getInstance().getmFaceApiService().getFaceQueryList(RequestModel.create(body));
    }
}
