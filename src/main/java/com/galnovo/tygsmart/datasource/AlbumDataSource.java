/*
 * Builds request bodies for the album endpoints and returns the Retrofit observables unchanged,
 * leaving threading to the caller. Each body starts from account(), which puts the signed-in
 * user's account under userAccount.
 */
package com.galnovo.tygsmart.datasource;

import android.content.Context;

import com.galnovo.tygsmart.constant.Global;
import com.galnovo.tygsmart.model.bean.UserPhotoBean;
import com.galnovo.tygsmart.network.RetrofitManager;
import com.galnovo.tygsmart.network.request.base.RequestModel;
import com.galnovo.tygsmart.uums.response.UserPhotoList;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;

/** The user's album on the server: the list (getAllUserPhoto), one new photo (uploadUserImage), the whole list saved back. */
public class AlbumDataSource {

    public AlbumDataSource(Context context) {
    }

    private static Map<String, Object> account() {
        // A fresh map on every call, so fields added by addPhoto or savePhotos never reach another
        // request; with no signed-in user the account is an empty string.
        Map<String, Object> body = new HashMap<>();
        body.put("userAccount", Global.sLoginUser == null ? "" : Global.sLoginUser.getUserAccount());
        return body;
    }

    public Observable<UserPhotoList> loadPhotos() {
        return RetrofitManager.getInstance().getAlbumService().getUserPhotos(RequestModel.create(account()));
    }

    public Observable<Object> addPhoto(String picPath, String picThumpath, int sortNum) {
        Map<String, Object> body = account();
        body.put("picPath", picPath);
        body.put("picThumpath", picThumpath);
        body.put("sortNum", sortNum);
        return RetrofitManager.getInstance().getAlbumService().uploadUserImages(RequestModel.create(body));
    }

    public Observable<Object> savePhotos(List<UserPhotoBean> photos) {
        Map<String, Object> body = account();
        // The list is sent as given, in one body under userPhotoList.
        body.put("userPhotoList", photos);
        return RetrofitManager.getInstance().getAlbumService().updateUserImages(RequestModel.create(body));
    }
}
