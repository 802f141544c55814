package com.galnovo.tygsmart.contract.personal;

import com.galnovo.tygsmart.contract.BaseContract;
import com.galnovo.tygsmart.model.bean.UserPhotoBean;
import com.galnovo.tygsmart.uums.response.UserPhotoList;

import java.io.File;
import java.util.List;

/** The user's photo album: the stored photos, one uploaded photo saved at a time, and the list saved back after removals. */
public interface AlbumContract {

    interface View2 extends BaseContract.MvpView {
        void onPhotosLoaded(UserPhotoList userPhotoList);

        void onUploadFinished(boolean success);

        void onDeleteFinished(boolean success);
    }

    interface Presenter extends BaseContract.BasePresenter {
        void loadPhotos();

        void previewPhotos(List<UserPhotoBean> photos, int position);

        void addPhoto(File cameraFile);

        void savePhoto(String picPath, String thumpicPath, int sortNum);

        void savePhotos(List<UserPhotoBean> photos);
    }
}
