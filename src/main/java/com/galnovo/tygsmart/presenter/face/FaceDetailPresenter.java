/*
 * Backs one face's detail screen. loadFaceDetail fetches the face and keeps it, uploadFacePhoto
 * validates a replacement photo, saveFace sends an edit built from the kept face and the form, and
 * deleteFace removes the face. Every request runs on an IO thread and reports on the main thread.
 * A successful save or delete posts FaceRefreshEvent on the default EventBus. The single request
 * field holds the latest call, which detach disposes before dropping the view.
 */
package com.galnovo.tygsmart.presenter.face;

import android.text.TextUtils;

import com.galnovo.tygsmart.contract.BaseContract;
import com.galnovo.tygsmart.contract.face.FaceDetailContract;
import com.galnovo.tygsmart.datasource.face.FaceDetailRemoteSource;
import com.galnovo.tygsmart.datasource.model.FaceDetailBean;
import com.galnovo.tygsmart.datasource.model.FaceValidateBean;
import com.galnovo.tygsmart.util.AppEvents;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import de.greenrobot.event.EventBus;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/** Shows a face; a new photo is checked first and saved with the name and phone; a removal closes the screen. */
public class FaceDetailPresenter implements BaseContract.BasePresenter {
    private FaceDetailContract.View2 view;
    private final FaceDetailRemoteSource source;
    /**
     * Set by a successful loadFaceDetail; saveFace does nothing while it is null.
     */
    private FaceDetailBean face;
    /**
     * A checked replacement photo. While it is null, saveFace resends the current photo's URLs and
     * MD5 code.
     */
    private FaceValidateBean newPhoto;
    private Disposable request;

    public FaceDetailPresenter(FaceDetailContract.View2 view, FaceDetailRemoteSource source) {
        this.view = view;
        this.source = source;
    }

    public void loadFaceDetail(String faceId) {
        view.showLoading();
        request = source.loadFace(faceId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(detail -> {
                    if (view != null) {
                        view.hideProgress();
                        face = detail;
                        view.showFaceDetail(detail);
                        int type = detail.getFaceType();
                        // Type codes 1, 2 and 3 map to their labels; any other value shows an
                        // empty label.
                        view.showType(type == 1 ? "主号" : type == 2 ? "分号" : type == 3 ? "家属/租客" : "");
                    }
                }, error -> {
                    if (view != null) {
                        view.hideProgress();
                        view.showLoadError();
                        view.showToast(error.getMessage() == null ? "加载失败" : error.getMessage());
                    }
                });
    }

    public void uploadFacePhoto(String path, int from) {
        // A missing path or file only toasts, and the view is not put into a loading state.
        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            view.showToast("未取得照片");
            return;
        }
        view.showLoading();
        request = source.validatePhoto(new File(path))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(checked -> {
                    if (view != null) {
                        view.hideProgress();
                        newPhoto = checked;
                        // Only the thumbnail is shown now; the new photo is not stored on the
                        // server until saveFace sends it.
                        view.showAvatar(checked.getThumUrl());
                    }
                }, error -> {
                    if (view != null) {
                        view.hideProgress();
                        view.showToast(error.getMessage() == null ? "照片校验失败" : error.getMessage());
                    }
                });
    }

    public void saveFace(String faceName, String mobile) {
        if (face == null) {
            return;
        }
        // Text that is blank after trimming counts as empty, so a name of "  " is refused. The
        // trimmed values are what get sent.
        if (TextUtils.isEmpty(faceName.trim()) || TextUtils.isEmpty(mobile.trim())) {
            view.showToast("请填写姓名和手机号");
            return;
        }
        Map<String, Object> edit = new HashMap<>();
        edit.put("faceId", face.getFaceId());
        edit.put("faceName", faceName.trim());
        edit.put("mobile", mobile.trim());
        // All three photo fields are chosen by the same test, so a new photo replaces the URL,
        // thumbnail and MD5 together and never mixes with the old ones.
        edit.put("imgUrl", newPhoto != null ? newPhoto.getOriginUrl() : face.getImgUrl());
        edit.put("thumUrl", newPhoto != null ? newPhoto.getThumUrl() : face.getThumUrl());
        edit.put("md5Code", newPhoto != null ? newPhoto.getMd5Code() : face.getMd5Code());
        view.showLoading();
        request = source.editFace(edit)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(answer -> {
                    if (view != null) {
                        view.hideProgress();
                        view.showToast("保存成功");
                        EventBus.getDefault().post(new AppEvents.FaceRefreshEvent());
                    }
                }, error -> {
                    if (view != null) {
                        view.hideProgress();
                        view.showToast(error.getMessage() == null ? "保存失败" : error.getMessage());
                    }
                });
    }

    public void deleteFace(String faceId) {
        view.showLoading();
        request = source.deleteFace(faceId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(answer -> {
                    if (view != null) {
                        view.hideProgress();
                        EventBus.getDefault().post(new AppEvents.FaceRefreshEvent());
                        // The first argument carries the outcome; the second is false on both
                        // outcomes.
                        view.onDeleteResult(true, false);
                    }
                }, error -> {
                    if (view != null) {
                        view.hideProgress();
                        view.showToast(error.getMessage() == null ? "删除失败" : error.getMessage());
                        view.onDeleteResult(false, false);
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
