/*
 * Adding a face takes two steps. uploadFacePhoto validates a local photo and keeps the checked
 * result, then addFace sends the form with that photo's original URL, thumbnail URL and MD5 code.
 * A counter tags each photo check so only the newest one can set the photo or update the view. A
 * successful add posts FaceRefreshEvent on the default EventBus and finishes the screen.
 */
package com.galnovo.tygsmart.presenter.face;

import android.text.TextUtils;

import com.galnovo.tygsmart.contract.face.FaceAddContract;
import com.galnovo.tygsmart.datasource.face.FaceAddRemoteSource;
import com.galnovo.tygsmart.datasource.model.FaceValidateBean;
import com.galnovo.tygsmart.util.AppEvents;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import de.greenrobot.event.EventBus;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/** Checks the photo, then adds the face with the checked photo; the face list reloads after an add. */
public class FaceAddPresenter implements FaceAddContract.Presenter {
    private FaceAddContract.View2 view;
    private final FaceAddRemoteSource source;
    /**
     * The last photo that passed its check. It is null while a check is pending or after one
     * fails, and addFace refuses while it is null.
     */
    private FaceValidateBean photo;
    private Disposable request;
    /**
     * Counts photo checks; a reply is used only if its number still matches.
     */
    private int photoRequest;

    public FaceAddPresenter(FaceAddContract.View2 view, FaceAddRemoteSource source) {
        this.view = view;
        this.source = source;
    }

    @Override
    public void uploadFacePhoto(String path, int from) {
        // Cleared first, so a new pick that fails leaves no older photo to submit.
        photo = null;
        // Example: photo A gets 1, then photo B gets 2 before A's reply arrives. A's reply sees 1
        // != 2 and is dropped, while B's reply sets the photo.
        final int current = ++photoRequest;
        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            view.onValidateFail();
            view.showToast("未取得照片");
            return;
        }
        view.onUploading();
        // request is reassigned here and in addFace. An earlier check is not disposed, but the
        // counter makes its result ignored.
        request = source.validatePhoto(new File(path))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(checked -> {
                    if (view != null && current == photoRequest) {
                        photo = checked;
                        view.onValidateSuccess(checked);
                    }
                }, error -> {
                    if (view != null && current == photoRequest) {
                        view.onValidateFail();
                        view.showToast(error.getMessage() == null ? "照片校验失败" : error.getMessage());
                    }
                });
    }

    @Override
    public void addFace(String faceName, int type, String householdSerial, String organizationSeq, String mobile) {
        if (photo == null) {
            view.showToast("请先上传人脸照片");
            return;
        }
        // Name and mobile are required; householdSerial and organizationSeq are sent as given.
        if (TextUtils.isEmpty(faceName) || TextUtils.isEmpty(mobile)) {
            view.showToast("请填写姓名和手机号");
            return;
        }
        Map<String, Object> face = new HashMap<>();
        face.put("faceName", faceName);
        face.put("faceType", type);
        face.put("householdSerial", householdSerial);
        face.put("organizationSeq", organizationSeq);
        face.put("mobile", mobile);
        face.put("imgUrl", photo.getOriginUrl());
        face.put("thumUrl", photo.getThumUrl());
        face.put("md5Code", photo.getMd5Code());
        view.showLoading();
        request = source.addFace(face)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(answer -> {
                    if (view != null) {
                        view.hideProgress();
                        view.showToast("人脸添加成功");
                        // Posted only on success, for any subscriber to FaceRefreshEvent, before
                        // the screen finishes.
                        EventBus.getDefault().post(new AppEvents.FaceRefreshEvent());
                        view.onFinish();
                    }
                }, error -> {
                    if (view != null) {
                        view.hideProgress();
                        view.showToast(error.getMessage() == null ? "人脸添加失败" : error.getMessage());
                    }
                });
    }

    @Override
    public void detach() {
        if (request != null) {
            request.dispose();
        }
        view = null;
    }
}
