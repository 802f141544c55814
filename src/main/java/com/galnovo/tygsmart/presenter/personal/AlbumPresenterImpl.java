/*
 * AlbumPresenterImpl mediates the personal album screen. Photo list loads and saves run on the io
 * scheduler and report back on the main thread through view callbacks that check for a detached
 * view. previewPhotos opens the image viewer directly with the chosen photo's remote url or its
 * local path. A camera file handed over through addPhoto is only remembered, so that detach can
 * delete it after cancelling the requests and before dropping the view.
 */
package com.galnovo.tygsmart.presenter.personal;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.galnovo.tygsmart.contract.personal.AlbumContract;
import com.galnovo.tygsmart.datasource.AlbumDataSource;
import com.galnovo.tygsmart.model.bean.UserPhotoBean;
import com.galnovo.tygsmart.ui.mycircle.ImageViewerActivity;

import java.io.File;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/** Loads and saves the album through AlbumDataSource; a photo opens in the image viewer. */
public class AlbumPresenterImpl implements AlbumContract.Presenter {
    private final Context context;
    /**
     * Not final because detach sets it to null; every callback checks it first.
     */
    private AlbumContract.View2 view;
    private final AlbumDataSource source;
    private final CompositeDisposable requests = new CompositeDisposable();
    /** The camera's own file; the album keeps its copy, this one goes when the screen closes. */
    private File cameraFile;

    public AlbumPresenterImpl(Context context, AlbumContract.View2 view, AlbumDataSource source) {
        this.context = context;
        this.view = view;
        this.source = source;
    }

    @Override
    public void loadPhotos() {
        requests.add(source.loadPhotos().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> {
                    if (view != null) {
                        view.onPhotosLoaded(list);
                    }
                }, error -> {
                    if (view != null) {
                        // Shows the error's own message, or a fixed album-load failure text when
                        // that message is null.
                        view.showToast(error.getMessage() == null ? "相册加载失败" : error.getMessage());
                    }
                }));
    }

    @Override
    public void previewPhotos(List<UserPhotoBean> photos, int position) {
        // position must be a valid index into photos, or get throws.
        UserPhotoBean photo = photos.get(position);
        Intent intent = new Intent(context, ImageViewerActivity.class);
        // A remote url wins; only a photo whose pic path is null or empty is shown from its local
        // file.
        if (!TextUtils.isEmpty(photo.getPicPath())) {
            intent.putExtra("url", photo.getPicPath());
        } else {
            intent.putExtra("path", photo.getLocalPath());
        }
        context.startActivity(intent);
    }

    @Override
    public void addPhoto(File cameraFile) {
        // Only remembers the file; nothing is uploaded or saved here.
        this.cameraFile = cameraFile;
    }

    @Override
    public void savePhoto(String picPath, String thumpicPath, int sortNum) {
        requests.add(source.addPhoto(picPath, thumpicPath, sortNum).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(answer -> {
                    if (view != null) {
                        view.onUploadFinished(true);
                    }
                }, error -> {
                    if (view != null) {
                        view.onUploadFinished(false);
                    }
                }));
    }

    @Override
    public void savePhotos(List<UserPhotoBean> photos) {
        // The outcome goes to onDeleteFinished, so this call serves the screen's delete flow; on
        // failure the view gets both a toast and false.
        requests.add(source.savePhotos(photos).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(answer -> {
                    if (view != null) {
                        view.onDeleteFinished(true);
                    }
                }, error -> {
                    if (view != null) {
                        view.showToast(error.getMessage() == null ? "删除失败" : error.getMessage());
                        view.onDeleteFinished(false);
                    }
                }));
    }

    @Override
    public void detach() {
        // Disposing first means no callback can fire after the view is cleared below.
        requests.dispose();
        if (cameraFile != null) {
            cameraFile.delete();
        }
        view = null;
    }
}
