package com.galnovo.tygsmart.contract.face;

import com.galnovo.tygsmart.contract.BaseContract;
import com.galnovo.tygsmart.datasource.model.FaceDetailBean;

/** One registered face: its details, a new photo, a new name or phone, or its removal. */
public interface FaceDetailContract {

    interface View2 extends BaseContract.MvpView {
        void showFaceDetail(FaceDetailBean bean);

        void showType(String type);

        void showAvatar(String avatarPath);

        void onDeleteResult(boolean success, boolean directExit);

        void hideLoading();

        void showLoadError();
    }
}
