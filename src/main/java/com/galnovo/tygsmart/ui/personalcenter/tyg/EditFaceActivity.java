/*
 * Edits one stored face record: it loads the details for the face ID, household serial and mobile
 * passed by start, then lets the user delete the face or replace its image. A replacement image
 * arrives either as an ImagePathEvent or through onActivityResult. It is uploaded as a multipart
 * form with OkHttp, and the returned path is sent for a face check. Only a check with code "0"
 * fills faceCheck, whose image URL, MD5 code and feature content the save button submits. Saving
 * while imageUrl is empty deletes the record instead.
 */
package com.galnovo.tygsmart.ui.personalcenter.tyg;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import bolts.Continuation;
import bolts.Task;

import com.bumptech.glide.Glide;
import com.galnovo.tygsmart.MerchantApp;
import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.ui.SlideBaseActivity;
import com.galnovo.tygsmart.ui.widget.CircleImageView;
import com.galnovo.tygsmart.ui.widget.NoEmojiEditText;
import com.galnovo.tygsmart.util.dialog.TipsToast;
import com.galnovo.tygsmart.ui.widget.dialog.DialogHelper;
import com.galnovo.tygsmart.util.AppEvents;
import com.galnovo.tygsmart.util.JsonUtil;
import com.galnovo.tygsmart.util.LogUtil;
import com.galnovo.tygsmart.util.ClickUtils;
import com.galnovo.tygsmart.util.ImagePicker;
import com.galnovo.tygsmart.util.FileUtils;
import com.galnovo.tygsmart.uums.UUMS;
import com.galnovo.tygsmart.uums.response.DoorBtnDataCache;
import com.galnovo.tygsmart.uums.response.FaceCheck;
import com.galnovo.tygsmart.uums.response.FaceDetail;
import com.galnovo.tygsmart.uums.response.FaceUpdateBean;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class EditFaceActivity extends SlideBaseActivity implements View.OnClickListener {

    private CircleImageView avatarView;
    private NoEmojiEditText nameEdit;
    private NoEmojiEditText phoneEdit;
    private NoEmojiEditText identityEdit;

    private String mobile;
    /**
     * Holds the current face image URL. It is set from the loaded details or from a passed check,
     * and the delete dialog empties it. Save treats an empty value as a request to delete the
     * record.
     */
    private String imageUrl;
    /**
     * Holds the last face check whose code was "0". It is never reset, so a later failed check
     * leaves an earlier passed result in place.
     */
    private FaceCheck faceCheck;

    /**
     * Stores the three identifiers as extras under fixed keys, which loadFaceDetail, deleteFace
     * and the save path read back from the intent.
     */
    public static void start(Context context, String faceId, String householdSerial, String mobile) {
        Intent intent = new Intent(context, EditFaceActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("faceId", faceId);
        bundle.putString("householdSerial", householdSerial);
        bundle.putString("mobile", mobile);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_face_layout);

        initViews();
        // Registration lets onEventMainThread receive ImagePathEvent.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here stops events from reaching a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    private void initViews() {
        setCustomTitle("编辑人脸");

        avatarView = findViewById(R.id.avatar);
        nameEdit = findViewById(R.id.editor_name);
        phoneEdit = findViewById(R.id.editor_phone);
        identityEdit = findViewById(R.id.editor_identity);

        findViewById(R.id.save_edit_face_btn).setOnClickListener(this::onClick);
        findViewById(R.id.add_face_btn).setOnClickListener(this::onClick);
        findViewById(R.id.del_face_btn).setOnClickListener(this::onClick);

        // An existing face starts with the delete button shown and the add button hidden, and the
        // delete dialog swaps them.
        findViewById(R.id.add_face_btn).setVisibility(View.GONE);
        findViewById(R.id.del_face_btn).setVisibility(View.VISIBLE);

        loadFaceDetail();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.save_edit_face_btn:
                // The image can only be emptied through the delete dialog, so save then deletes
                // the whole record on the server.
                if (TextUtils.isEmpty(imageUrl)) {
                    deleteFace();
                } else {
                    // faceCheck is null until a checkFace call passes, so saving needs a replaced
                    // image first.
                    if (faceCheck == null) {
                        TipsToast.showSimpleShort(this, "请先替换人脸图片后再试！", Toast.LENGTH_SHORT);
                    } else {
                        // The face ID comes from the launch intent, and the other three values
                        // come from the last passed check.
                        submitFaceInfo(getIntent().getStringExtra("faceId"), faceCheck.getData().getImgUrl(),
                                faceCheck.getData().getMd5Code(), faceCheck.getData().getFeatureCont());
                    }
                }
                break;
            case R.id.add_face_btn:
                // A fast repeat tap is dropped before any permission check.
                if (ClickUtils.isFastClick()) {
                    break;
                }
                // Camera permission is checked first and storage second. If either is missing, an
                // explanation dialog is shown and the permission is requested with code 16
                // (camera) or 17 (storage). The camera screen opens only on a tap where both are
                // already granted.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        MerchantApp.permissionDialog.show(this, "使用读取手机存储权限说明", "用于获取拍照后的图片");
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 17);
                        return;
                    }
                    // This screen is started with startActivity, so it returns nothing to
                    // onActivityResult.
                    Intent intent = new Intent(this,TakePhotoActivity.class);
                    startActivity(intent);
                } else {
                    MerchantApp.permissionDialog.show(this, "使用摄像头权限说明", "用于进行图片的拍照");
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 16);
                }
                break;
            case R.id.del_face_btn:
                showDeleteConfirmDialog();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 102 is handled. Its path comes from ImagePicker and is passed to
        // FileUtils.getImageFile with 2 as the second argument, while the event path passes 1.
        if (resultCode != RESULT_OK) return;
        switch (requestCode) {
            case 102:
                uploadFaceImage(FileUtils.getImageFile(ImagePicker.getInstance(this).getImagePath(data), 2));
                break;
        }
    }

    /**
     * 获取拍照结果
     */
    public void onEventMainThread(AppEvents.ImagePathEvent event) {
        // An empty path is ignored, with no upload and no toast.
        if (!TextUtils.isEmpty(event.imagePath)) {
            uploadFaceImage(FileUtils.getImageFile(event.imagePath, 1));
        }
    }


    /**
     * Confirming changes only local state: imageUrl is emptied, the buttons swap and the
     * placeholder icon is shown. The server record is deleted only if save is tapped afterwards.
     */
    private void showDeleteConfirmDialog() {
        showDefaultConfirmDialog("", "确定删除该人脸图片吗？", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            imageUrl = "";
                            findViewById(R.id.add_face_btn).setVisibility(View.VISIBLE);
                            findViewById(R.id.del_face_btn).setVisibility(View.GONE);
                            Glide.with(EditFaceActivity.this).load(getResources().getDrawable(R.drawable.face_icon)).into(avatarView);
                            dialog.dismiss();
                        }
                    });
                }
            }
        });
    }

    //上传到后台
    private void uploadFaceImage(File file) {
        // A null or missing file shows a toast and stops. Otherwise the loading dialog stays up
        // until an upload callback dismisses it.
        if (file == null || !file.exists()) {
            TipsToast.showSimpleShort(this, "未获取到图片，请重新选择", Toast.LENGTH_SHORT);
        } else {
            LogUtil.debug("uums", "--- filePath  ---  " + file.getAbsolutePath());
            DialogHelper.showLoading(this, "正在上传图片，请稍候...");
            uploadFile(MerchantApp.getInstance().getFaceUploadUrl(), file);
        }
    }

    /**
     * 上传单个图片文件
     */
    public void uploadFile(String url, File file) {
        // Posts the file as form part "file" with an octet-stream body, using a new client with
        // 60-second connect, read and write timeouts. The callbacks run on an OkHttp thread, so
        // all UI work is posted with runOnUiThread. The loading dialog is dismissed on both
        // failure and response.
        MediaType MEDIA_TYPE_MARKDOWN = MediaType.parse("application/octet-stream");
        RequestBody multiPart = RequestBody.create(MEDIA_TYPE_MARKDOWN, file);
        MultipartBody multipartBody = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), multiPart)
                .build();
        Request request = new Request.Builder()
                .url(url)
                .post(multipartBody)
                .build();

        //设置连接，读取，写入时长
        OkHttpClient build = new OkHttpClient.Builder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .build();
        build.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.debug("uums", "uploadMultiFile() e=" + e);
                DialogHelper.dismissLoading();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        TipsToast.showSimpleShort(EditFaceActivity.this, "人脸图片上传失败，请检查网络是否能用！", Toast.LENGTH_SHORT);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {

                    // The body is read on the callback thread before switching threads. If reading
                    // fails, the error goes to onFailure, which dismisses the dialog and shows the
                    // network toast.
                    final String body = response.body().string();
                    LogUtil.debug("uums", body);
                    DialogHelper.dismissLoading();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A non-2xx status, or a body that parses without data, counts as a
                            // failed upload. An upload that has data but an empty path shows
                            // success yet starts no check.
                            FaceUpdateBean faceUpdateBean = response.isSuccessful() ? (FaceUpdateBean) JsonUtil.fromJson(body, FaceUpdateBean.class) : null;
                            if (faceUpdateBean == null || faceUpdateBean.getData() == null) {
                                TipsToast.showSimpleShort(EditFaceActivity.this, "人脸图片上传失败，请稍后再试！", Toast.LENGTH_SHORT);
                                return;
                            }
                            TipsToast.showSimpleShort(EditFaceActivity.this, "人脸图片上传成功", Toast.LENGTH_SHORT);
                            LogUtil.debug("uums", faceUpdateBean.getData().getUploadFilePath());
                            if (!TextUtils.isEmpty(faceUpdateBean.getData().getUploadFilePath())) {
                                // checkFace shows its own loading dialog, and it is the check, not
                                // the upload, that makes the new image savable.
                                checkFace(faceUpdateBean.getData().getUploadFilePath());
                            }
                        }
                    });
                } catch (IOException e) {
                    onFailure(call, e);
                }
            }
        });
    }

    /**
     * 获取人脸信息
     */
    public void loadFaceDetail() {
        // Calls faceDetail with the three intent extras, and onSuccess runs on the UI thread
        // executor only when the task succeeds. With code "0", user type "1", "2" and "3" map to
        // owner, family member and tenant labels, and any other value leaves the field blank. The
        // phone field is filled only when mobile type is "1", but mobile is stored either way. A
        // non-empty image URL is shown and copied into imageUrl.
        DialogHelper.showLoading(this, "正在获取信息，请稍候...");
        MerchantApp.getInstance().getApi().faceDetail(getIntent().getStringExtra("faceId"),
                getIntent().getStringExtra("householdSerial"), getIntent().getStringExtra("mobile"))
                .onSuccess(new Continuation<FaceDetail, Void>() {
                    @Override
                    public Void then(Task<FaceDetail> task) throws Exception {
                        DialogHelper.dismissLoading();
                        final FaceDetail detail = task.getResult();
                        // Any code other than "0" leaves the form empty and shows no message.
                        if (detail.getCode().equals("0")) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (detail.getData().getUserType().equals("1")) {
                                        identityEdit.setText("业主");
                                    } else if (detail.getData().getUserType().equals("2")) {
                                        identityEdit.setText("家属");
                                    } else if (detail.getData().getUserType().equals("3")) {
                                        identityEdit.setText("租客");
                                    }
                                    if (detail.getData().getMobileType().equals("1")) {
                                        phoneEdit.setText(detail.getData().getMobile());
                                    }
                                    mobile = detail.getData().getMobile();
                                    nameEdit.setText(detail.getData().getName());
                                    if (!TextUtils.isEmpty(detail.getData().getImgUrl())) {
                                        Glide.with(EditFaceActivity.this).load(detail.getData().getImgUrl()).into(avatarView);
                                        imageUrl = detail.getData().getImgUrl();
                                    }
                                }
                            });
                        }
                        return null;
                    }
                }, Task.UI_THREAD_EXECUTOR).continueWith(UUMS.getNewContinuation(0)).continueWith(new Continuation<Object, Object>() {
            @Override
            public Object then(Task<Object> task) throws Exception {
                // continueWith runs even when the task failed and onSuccess was skipped, so this
                // step dismisses the loading dialog on every outcome. The same pattern closes each
                // API call in this class.
                DialogHelper.dismissLoading();
                return null;
            }
        });
    }

    /**
     * 删除人脸
     */
    public void deleteFace() {
        // Deletes the record by face ID from the launch intent. Code "0" shows success and
        // finishes the activity, and any other code shows a failure toast and keeps the screen
        // open.
        DialogHelper.showLoading(this, "正在删除中，请稍候...");
        MerchantApp.getInstance().getApi().deleteFaceInfo(getIntent().getStringExtra("faceId"))
                .onSuccess(new Continuation<DoorBtnDataCache, Void>() {
                    @Override
                    public Void then(Task<DoorBtnDataCache> task) throws Exception {
                        DialogHelper.dismissLoading();
                        if (task.getResult().getCode().equals("0")) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    TipsToast.showSimpleShort(EditFaceActivity.this, "删除人脸图片成功", Toast.LENGTH_SHORT);
                                    finish();
                                }
                            });
                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    TipsToast.showSimpleShort(EditFaceActivity.this, "删除人脸图片失败，请稍后再试！", Toast.LENGTH_SHORT);
                                }
                            });
                        }
                        return null;
                    }
                }, Task.UI_THREAD_EXECUTOR).continueWith(UUMS.getNewContinuation(0)).continueWith(new Continuation<Object, Object>() {
            @Override
            public Object then(Task<Object> task) throws Exception {
                DialogHelper.dismissLoading();
                return null;
            }
        });
    }

    /**
     * 人脸校验
     */
    private void checkFace(final String url) {
        // Sends the uploaded path for checking. On code "0" the avatar is loaded from the uploaded
        // path, while imageUrl takes the URL returned in the check data.
        DialogHelper.showLoading(this, "正在校验人脸，请稍候...");
        MerchantApp.getInstance().getApi().faceCheck(url)
                .onSuccess(new Continuation<FaceCheck, Void>() {
                    @Override
                    public Void then(Task<FaceCheck> task) throws Exception {
                        DialogHelper.dismissLoading();
                        // The result is stored only when its code is "0", and save later submits
                        // its image URL, MD5 code and feature content.
                        final FaceCheck result = task.getResult();
                        if (result.getCode().equals("0")) {
                            // faceCheck is assigned before the UI update is posted, so a save
                            // tapped after this submits the new check data.
                            faceCheck = result;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Glide.with(EditFaceActivity.this).load(url).into(avatarView);
                                    imageUrl = faceCheck.getData().getImgUrl();
                                    TipsToast.showSimpleShort(EditFaceActivity.this, "人脸校验通过,请提交人脸信息！", Toast.LENGTH_SHORT);
                                }
                            });
                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    TipsToast.showSimpleShort(EditFaceActivity.this, "人脸校验失败,请稍后再试！", Toast.LENGTH_SHORT);
                                }
                            });
                        }
                        return null;
                    }
                }, Task.UI_THREAD_EXECUTOR).continueWith(UUMS.getNewContinuation(0)).continueWith(new Continuation<Object, Object>() {
            @Override
            public Object then(Task<Object> task) throws Exception {
                DialogHelper.dismissLoading();
                return null;
            }
        });
    }


    /**
     * 编辑人脸信息
     */
    private void submitFaceInfo(String faceId, String imageUrl, String md5Code, String featureCont) {
        // Sends the face ID together with the checked image URL, MD5 code and feature content, and
        // the imageUrl parameter shadows the field of the same name. Code "0" shows success and
        // finishes the activity. Any other code shows a failure toast and keeps the screen open so
        // the user can try again.
        DialogHelper.showLoading(this, "正在提交人脸信息，请稍候...");
        MerchantApp.getInstance().getApi().editFaceInfo(faceId, imageUrl, md5Code, featureCont)
                .onSuccess(new Continuation<DoorBtnDataCache, Void>() {
                    @Override
                    public Void then(Task<DoorBtnDataCache> task) throws Exception {
                        DialogHelper.dismissLoading();
                        if (task.getResult().getCode().equals("0")) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    TipsToast.showSimpleShort(EditFaceActivity.this, "提交成功", Toast.LENGTH_SHORT);
                                    finish();
                                }
                            });
                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    TipsToast.showSimpleShort(EditFaceActivity.this, "提交失败", Toast.LENGTH_SHORT);
                                }
                            });
                        }
                        return null;
                    }
                }, Task.UI_THREAD_EXECUTOR).continueWith(UUMS.getNewContinuation(0)).continueWith(new Continuation<Object, Object>() {
            @Override
            public Object then(Task<Object> task) throws Exception {
                DialogHelper.dismissLoading();
                return null;
            }
        });
    }
}
