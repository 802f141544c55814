/*
 * Shows the user's photos in a three-column grid. The user can add photos from the camera or a
 * multi-image picker, upload them one at a time, and delete a selection. The presenter loads the
 * list into `photos` through `onPhotosLoaded`, saves each uploaded photo, and saves the reduced
 * list after a delete. `photos` is the same list object the adapter renders, so every change is
 * made in place and followed by a notify. Uploads run through `ImageProcessTask`, which writes
 * progress into `currentPhoto` and posts to `handler` so the grid refreshes. The `uploading` flag
 * blocks taps, the menu and new uploads until `onUploadFinished` or `onError` clears it. A delete
 * is staged in `remainingPhotos` and copied into `photos` only once `onDeleteFinished` reports
 * success.
 */
package com.galnovo.tygsmart.ui.personal;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import com.galnovo.tygsmart.MerchantApp;
import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.callback.ImageProcessCallback;
import com.galnovo.tygsmart.contract.BaseContract;
import com.galnovo.tygsmart.contract.personal.AlbumContract;
import com.galnovo.tygsmart.datasource.AlbumDataSource;
import com.galnovo.tygsmart.model.bean.UserPhotoBean;
import com.galnovo.tygsmart.presenter.personal.AlbumPresenterImpl;
import com.galnovo.tygsmart.ui.base.AbstractHoriActivity;
import com.galnovo.tygsmart.ui.widget.dialog.DialogHelper;
import com.galnovo.tygsmart.ui.widget.imagebrowser.ImageBrowerActivity;
import com.galnovo.tygsmart.util.CameraIntentHelper;
import com.galnovo.tygsmart.util.ClickUtils;
import com.galnovo.tygsmart.util.LogUtil;
import com.galnovo.tygsmart.util.PermissionUtil;
import com.galnovo.tygsmart.util.TempFileManager;
import com.galnovo.tygsmart.util.processImage.ImageProcessTask;
import com.galnovo.tygsmart.uums.response.UserPhotoList;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AlbumActivity extends AbstractHoriActivity implements AlbumContract.View2 {

    private static final String TAG = "AlbumActivity";

    /**
     * `MAX_PICK_COUNT` caps one picker session and `MAX_PHOTO_COUNT` caps the whole album; see
     * `onPickDialogClick` for how they combine.
     */
    private static final int MAX_PICK_COUNT = 9;
    private static final int MAX_PHOTO_COUNT = 10;

    private static final int COLUMN_COUNT = 3;

    /**
     * The camera result is matched against `REQUEST_CAMERA` in `onActivityResult`.
     */
    private static final int REQUEST_CAMERA = 101;
    private static final int REQUEST_GALLERY = 102;

    private AlbumContract.Presenter presenter;

    RecyclerView recyclerView;
    View emptyView;
    Button deleteButton;
    /**
     * Stored the first time the text menu item is tapped. `setEditMode` dereferences it, so it may
     * only be called after that tap.
     */
    MenuItem editMenuItem;


    private AlbumAdapter adapter;
    private List<UserPhotoBean> photos;
    /**
     * Created just before the camera is launched, so `handleCameraResult` knows where the picture
     * was written.
     */
    private File tempFile;

    /**
     * 当前在上传中的对象
     */
    private UserPhotoBean currentPhoto;

    /**
     * 保存的删除之后的数据
     */
    private List<UserPhotoBean> remainingPhotos = new ArrayList<>();

    private boolean editMode = false;


    /**
     * Read by the tap and menu handlers and written by the upload callbacks. `volatile` makes each
     * write visible across threads.
     */
    private volatile boolean uploading = false;

    @Override
    protected BaseContract.BasePresenter createPresenter() {
        // Also kept in the typed `presenter` field, because the album calls go beyond
        // `BasePresenter`.
        presenter = new AlbumPresenterImpl(this, this, new AlbumDataSource(this));
        return presenter;
    }

    @Override
    protected void initContentViews() {
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        emptyView = findViewById(R.id.ll_empty);
        deleteButton = (Button) findViewById(R.id.btn_delete);
        setupRecyclerView();

        deleteButton.setOnClickListener(v -> onDeleteClick(v));

        findViewById(R.id.tv_upload).setOnClickListener(v -> onUploadClick(v));

        // A non-null result is treated as storage access not granted, as in the gallery branch
        // below, so the rationale is shown up front.
        Object permissionTip = PermissionUtil.checkPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (permissionTip != null) {
            MerchantApp.permissionRationale.showRationale(this, "使用读取手机存储权限说明", "用于选取图片");
        }
    }

    private void onDeleteClick(View v) {
        List<UserPhotoBean> needDeletePhotos = adapter.getSelectedPhotos();
        deletePhotos(needDeletePhotos);
    }

    private void onUploadClick(View v) {
        showPickDialog();
    }

    @Override
    protected void initData() {
        // Results arrive asynchronously through `onPhotosLoaded`.
        presenter.loadPhotos();
    }

    private void setupRecyclerView() {
        // The adapter keeps this exact list, so later code must mutate it in place rather than
        // reassign it.
        photos = new ArrayList<>();
        adapter = new AlbumAdapter(this, photos);
        GridLayoutManager layoutManager = new GridLayoutManager(this, COLUMN_COUNT);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);

        recyclerView.setLayoutManager(layoutManager);

        // Splits the screen width, less 20 px on each side, into three. For example, a 1080 px
        // display gives (1080 - 40) / 3 = 346 px per item.
        int itemWidth = (getWindowManager().getDefaultDisplay().getWidth() - 2 * 20) / COLUMN_COUNT;
        adapter.setItemSize(itemWidth);

        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int spacing = 10;
                int topSpacing = 20;
                int position = parent.getChildAdapterPosition(view);
                // Position 4 is column 1, so it gets left 10, right 10 and top 10. Position 0 gets
                // left 0 and top 20 because it is in the first column and the first row.
                int column = position % COLUMN_COUNT;

                outRect.left = column == 0 ? 0 : spacing;
                outRect.right = column == COLUMN_COUNT - 1 ? 0 : spacing;
                outRect.top = position < COLUMN_COUNT ? topSpacing : spacing;
                outRect.bottom = spacing;
            }
        });

        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new AlbumAdapter.OnItemClickListener() {
            @Override
            public void onPhotoClick(int pos) {
                // Taps are ignored while any upload is running; only one photo uploads at a time.
                if (uploading) {
                    return;
                }

                // Progress -1 marks a failed upload, so a tap resets it to 0 and retries. Any
                // other state opens the preview at the tapped position.
                if (photos.get(pos).getProgress() == -1) {
                    currentPhoto = photos.get(pos);
                    currentPhoto.setProgress(0);
                    uploadPhoto(currentPhoto.getLocalPath());
                } else {
                    presenter.previewPhotos(photos, pos);
                }
            }

            @Override
            public void onAddClick() {
                if (uploading) {
                    return;
                }

                showPickDialog();
            }

            @Override
            public void onRetryClick(UserPhotoBean photoBean) {
                if (uploading) {
                    return;
                }

                // Unlike a tap on a failed photo, a retry starts the upload without resetting the
                // progress first.
                currentPhoto = photoBean;
                uploadPhoto(photoBean.getLocalPath());
            }
        });
    }

    /**
     * One switch drives the menu title, the delete button and the adapter's selection mode
     * together.
     */
    private void setEditMode(boolean editMode) {
        this.editMode = editMode;
        editMenuItem.setTitle(editMode ? "取消" : "编辑");
        deleteButton.setVisibility(editMode ? View.VISIBLE : View.GONE);
        adapter.setEditMode(editMode);
    }

    @Override
    protected int getMenuRes() {
        return super.getMenuRes();
    }

    /**
     * 显示图片选取对话框
     */
    public void showPickDialog() {
        DialogHelper.showListDialog(this, "", new String[]{"打开照相机", "从手机相册获取"},
                (dx, which) -> onPickDialogClick(dx, which));
    }

    private void onPickDialogClick(DialogInterface dx, int which) {
        // `which` follows the order of the dialog items: 0 is the camera, 1 is the album.
        if (which == 0) { // 启动照相机
            // When camera permission is missing, this shows the rationale, requests the permission
            // and returns, leaving the dialog open.
            if (ClickUtils.needCameraPermission()) {
                MerchantApp.permissionRationale.showRationale(this, "使用摄像头权限说明", "用于进行图片的拍照");
                PermissionUtil.checkPermission(this, Manifest.permission.CAMERA);
                return;
            }
            tempFile = TempFileManager.getInstance().createTempFile("upload_tem_file");
            CameraIntentHelper.openCamera(this, REQUEST_CAMERA, tempFile);
        } else if (which == 1) { // 从相册获取
            Object permissinoTip = PermissionUtil.checkPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (permissinoTip == null) {
                //只选择剩下的空间
                int remaining = Math.min(MAX_PICK_COUNT, MAX_PHOTO_COUNT - photos.size());
                if (remaining > 0) {
                    ImageBrowerActivity.start(this, remaining);
                } else {
                    showToast("最多只能上传" + MAX_PHOTO_COUNT + "张");
                }

            } else {
                MerchantApp.permissionRationale.showRationale(this, "使用读取手机存储权限说明", "用于选取图片");
            }
        }
        dx.dismiss();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The menu tap is still consumed, by returning true, while an upload runs or the album is
        // empty.
        if (uploading) {
            return true;
        }

        if (photos.isEmpty()) {
            return true;
        }

        if (item.getItemId() == R.id.hori_menu_just_text) {
            this.editMenuItem = item;
            // Flips the state, then `setEditMode` stores it again and updates the views.
            editMode = !editMode;
            setEditMode(editMode);
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results return early and do not refresh the empty view.
        if (resultCode != RESULT_OK) {
            return;
        }

        if (REQUEST_CAMERA == requestCode) {
            handleCameraResult();
        } else if (99 == requestCode) {
            handlePickResult(data);
        }

        updateEmptyView();
    }

    private void handleCameraResult() {
        if (tempFile == null) {
            return;
        }

        // The presenter receives the temp file. The bean points at the copy returned by
        // `copyToAlbum`.
        presenter.addPhoto(tempFile);
        File file = CameraIntentHelper.copyToAlbum(this, tempFile);

        UserPhotoBean photoBean = new UserPhotoBean();
        photoBean.setPicPath("");
        photoBean.setLocalPath(file.getAbsolutePath());
        photoBean.setPicThumpath("");
        // `sortNum` is the size before insertion and the bean goes to the front, so the newest
        // photo has the highest number. With 3 photos, the new one gets 3 at index 0.
        photoBean.setSortNum(photos.size());
        photoBean.setProgress(0);
        photos.add(0, photoBean);
        adapter.notifyDataSetChanged();
    }

    private void handlePickResult(Intent data) {
        // A missing or empty list does nothing, and blank paths are skipped.
        ArrayList<String> results = data.getStringArrayListExtra("ImageBrower_intent_key_result");
        if (results == null) {
            return;
        }

        if (results.size() == 0) {
            return;
        }

        for (String path : results) {
            if ("".equals(path)) {
                continue;
            }

            File file = CameraIntentHelper.copyToAlbum(this, new File(path));
            UserPhotoBean photoBean = new UserPhotoBean();
            photoBean.setLocalPath(file.getAbsolutePath());
            photoBean.setPicPath("");
            photoBean.setPicThumpath("");
            photoBean.setSortNum(photos.size());
            photoBean.setProgress(0);
            // Each path is inserted at the front, so the list ends up in reverse pick order. With
            // 2 photos and picks [a, b], `a` gets 2, `b` gets 3, and the list starts b, a.
            photos.add(0, photoBean);
        }

        adapter.notifyDataSetChanged();
    }

    private void updateEmptyView() {
        if (photos.isEmpty()) {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }

    }

    @Override
    public void onPhotosLoaded(UserPhotoList userPhotoList) {
        // A null list leaves the grid unchanged. Otherwise the loaded photos are appended to
        // whatever is already in `photos`.
        if (userPhotoList.getUserPhotoList() == null) {
            return;
        }
        photos.addAll(userPhotoList.getUserPhotoList());
        adapter.notifyDataSetChanged();
        updateEmptyView();
    }

    @Override
    public void onUploadFinished(boolean success) {
        uploading = false;
        // 100 is set only here on success; progress callbacks stop at 99.
        currentPhoto.setProgress(success ? 100 : -1);
        if (!success) {
            removeFailedPhotos();
        }
        handler.sendEmptyMessage(0);
    }

    /**
     * 删除照片
     */
    private void deletePhotos(List<UserPhotoBean> needDeletePhotos) {
        // An empty selection shows a toast and sends nothing to the presenter.
        if (needDeletePhotos.isEmpty()) {
            showToast("请选择图片");
            return;
        }

        remainingPhotos.clear();
        remainingPhotos.addAll(photos);
        // Copies the current list and removes the selected beans, matched with `equals`.
        remainingPhotos.removeAll(needDeletePhotos);

        for (int i = remainingPhotos.size() - 1; i >= 0; i--) {
            int desc = remainingPhotos.size();
            // Renumbers so the first item gets the highest `sortNum`. Three remaining items at
            // indices 0, 1, 2 get 2, 1, 0, matching the front-insertion order used when adding.
            remainingPhotos.get(i).setSortNum(desc - 1 - i);
        }

        // `photos` stays unchanged until `onDeleteFinished(true)` copies `remainingPhotos` in.
        presenter.savePhotos(remainingPhotos);
    }

    @Override
    public void onDeleteFinished(boolean success) {
        if (success) {
            // Cleared and refilled rather than reassigned, because the adapter holds this list.
            photos.clear();
            photos.addAll(remainingPhotos);
            remainingPhotos.clear();
            setEditMode(false);
            updateEmptyView();
        }
    }


    /**
     * The task receives the source path and the app cache path. `uploading` stays true through
     * `onSuccess` until the presenter reports back in `onUploadFinished`.
     */
    private synchronized void uploadPhoto(String sourcePath) {
        uploading = true;
        new ImageProcessTask(new ImageProcessCallback() {
            @Override
            public void onProgress(int progress) {
                // Shifts positive values down by one, so a reported 100 shows as 99 and 100 stays
                // reserved for a confirmed save.
                int tmpProgress = progress > 0 ? progress - 1 : progress;
                currentPhoto.setProgress(tmpProgress);
                handler.sendEmptyMessage(0);
            }

            @Override
            public void onSuccess(String picPath, String thumpicPath) {
                LogUtil.info(TAG, "原图地址为：" + picPath);
                LogUtil.info(TAG, "缩略图地址为：" + thumpicPath);
                currentPhoto.setPicPath(picPath);
                currentPhoto.setPicThumpath(thumpicPath);
                // `currentPhoto`'s `sortNum` is passed along with both returned paths.
                presenter.savePhoto(picPath, thumpicPath, currentPhoto.getSortNum());
            }

            @Override
            public void onError(String errorMsg) {
                uploading = false;
                currentPhoto.setProgress(-1);
                // Message 1 makes `handler` show the failure toast and drop failed entries before
                // refreshing.
                handler.sendEmptyMessage(1);
            }
        }).execute(sourcePath, MerchantApp.getInstance().getCachePath());
    }

    /**
     * Drops every photo at progress 0 (pending) or -1 (failed). The iterator's `remove` avoids a
     * concurrent-modification error while looping.
     */
    private void removeFailedPhotos() {
        Iterator<UserPhotoBean> it = photos.iterator();
        while (it.hasNext()) {
            UserPhotoBean photo = it.next();
            if (photo.getProgress() == 0 || photo.getProgress() == -1) {
                it.remove();
            }
        }
    }

    /**
     * Every message refreshes the grid; only `what == 1` also reports a failure.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                showToast("上传失败");
                removeFailedPhotos();
            }
            adapter.notifyDataSetChanged();
        }
    };

    @Override
    public String getTitleText() {
        return "相册";
    }

    @Override
    protected String getJustTextTitle() {
        // Matches the label `setEditMode(false)` restores.
        return "编辑";
    }

    @Override
    protected int getContentLayoutRes() {
        return R.layout.activity_album_layout;
    }
}
