package com.galnovo.tygsmart.contract.face;

import com.galnovo.tygsmart.contract.BaseContract;
import com.galnovo.tygsmart.datasource.model.FaceValidateBean;

/** Registering a face: the photo is checked first, then the face is added with its name and phone. */
public interface FaceAddContract {

    interface View2 extends BaseContract.MvpView {
        void onValidateSuccess(FaceValidateBean data);

        void onValidateFail();

        void onUploading();

        void onFinish();

        void hideLoading();

        void showLoadError();
    }

    interface Presenter extends BaseContract.BasePresenter {
        void uploadFacePhoto(String path, int source);

        void addFace(String faceName, int type, String householdSerial, String organizationSeq, String mobile);
    }
}
