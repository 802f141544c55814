/*
 * Lets a user edit one stored face record. It loads the record's details, lets the user drop the
 * current face image or replace it with a new photo, and then either deletes the record or submits
 * the new image. A new photo goes through uploadPic and uploading (an OkHttp multipart post), then
 * faceCheck, and a passing check result is kept until save sends it through editFaceInfo. The
 * imgUrl field and the visibility of the add and delete buttons are the shared state that decides
 * whether save deletes or edits. The Rx requests subscribe on the io scheduler and never switch
 * back, so each one posts to the UI thread with runOnUiThread before it touches views or state.
 */
package com.galnovo.tygsmart.ui.me.service;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.galnovo.tygsmart.MerchantApp;
import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.network.RxjavaRetrofitNetworkUtils;
import com.galnovo.tygsmart.network.body.DeleteFaceInfoBody;
import com.galnovo.tygsmart.network.body.EditFaceInfoBody;
import com.galnovo.tygsmart.network.body.FaceCheckBody;
import com.galnovo.tygsmart.network.body.FaceDetailBody;
import com.galnovo.tygsmart.network.response.DoorBtnDataCache;
import com.galnovo.tygsmart.network.response.FaceCheck;
import com.galnovo.tygsmart.network.response.FaceDetail;
import com.galnovo.tygsmart.network.response.FaceUpdateBean;
import com.galnovo.tygsmart.ui.SlideBaseActivity;
import com.galnovo.tygsmart.ui.widget.CircleImageView;
import com.galnovo.tygsmart.ui.widget.NoEmojiEditText;
import com.galnovo.tygsmart.util.ALLEvents;
import com.galnovo.tygsmart.util.FaceAddImageUtil;
import com.galnovo.tygsmart.util.GsonUtil;
import com.galnovo.tygsmart.util.StringUtils;
import com.galnovo.tygsmart.util.dialog.DialogMaker;
import com.galnovo.tygsmart.util.dialog.TipsToast;

import de.greenrobot.event.EventBus;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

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

/**
 * Acts as the click listener for its own buttons and receives captured photos through EventBus, so
 * it must stay registered from onCreate to onDestroy.
 */
public class EditFaceActivity extends SlideBaseActivity implements View.OnClickListener {

    private final String TAG = getClass().getSimpleName();
    private CircleImageView avatar;
    private NoEmojiEditText editor_name;
    private NoEmojiEditText editor_phone;
    private NoEmojiEditText editor_identity;

    /**
     * Record id read from the launch intent and sent with the detail, delete and edit requests.
     */
    private String faceId;
    /**
     * URL of the face image currently shown. The delete dialog empties it, and a detail load or a
     * passed check sets it again. The save button reads it to choose between deleting and editing.
     */
    private String imgUrl;
    /**
     * Raw mobile number from the detail response, kept apart from the masked text shown in the
     * phone field.
     */
    private String phone;
    /**
     * Result of the last passed face check, or null. Its data supplies the image URL, md5 code and
     * feature content for the edit request.
     */
    private FaceCheck faceCheck;
    /**
     * Collects every Rx request in this class so onDestroy can dispose of them all at once.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Only the latest upload is kept here, and a newer upload replaces it. onDestroy cancels this
     * one.
     */
    private Call uploadCall;

    /**
     * Puts in the three keys that initViews and faceDetail read later ("faceId",
     * "householdSerial", "mobile"). The key strings must match those reads.
     */
    public static void startToEditFaceActivity(Context context, String faceId, String householdSerial, String mobile) {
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

        // Views are bound first because faceDetail, which starts inside initViews, fills them.
        initViews();
        // Registering here lets onEventMainThread receive the captured-photo event.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Unregistering, disposing and cancelling together keep pending callbacks away from a
        // destroyed activity's views.
        EventBus.getDefault().unregister(this);
        disposables.dispose();
        if (uploadCall != null) {
            uploadCall.cancel();
        }
    }


    private void initViews() {
        addCommonLayout(R.layout.edit_face_layout, "编辑人脸");
        avatar = findViewById(R.id.avatar);
        editor_name = findViewById(R.id.editor_name);
        editor_phone = findViewById(R.id.editor_phone);
        editor_identity = findViewById(R.id.editor_identity);
        findViewById(R.id.save_edit_face_btn).setOnClickListener(this::onClick);
        findViewById(R.id.add_face_btn).setOnClickListener(this::onClick);
        findViewById(R.id.del_face_btn).setOnClickListener(this::onClick);
        // The screen starts in "has a face" mode, with delete shown and add hidden.
        // showDeleteDialog switches both.
        findViewById(R.id.add_face_btn).setVisibility(View.GONE);
        findViewById(R.id.del_face_btn).setVisibility(View.VISIBLE);
        faceId = getIntent().getStringExtra("faceId");

        // The detail is requested right away, so the progress dialog appears as the screen opens.
        faceDetail();

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.add_face_btn) {//替换人脸图片
            // Camera permission is checked before storage. A missing permission is requested and
            // the tap ends there, so the user must tap again after granting to reach the camera
            // screen.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                MerchantApp.animationUtil.showTips(EditFaceActivity.this,
                        "使用摄像头权限说明",
                        "用于进行图片的拍照");
                // Request code 16 is matched in onRequestPermissionsResult, which shows the camera
                // settings dialog on refusal.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 16);
                return;
            } else {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    MerchantApp.animationUtil.showTips(EditFaceActivity.this,
                            "使用读取手机存储权限说明",
                            "用于获取拍照后的图片");
                    // Request code 17 pairs with the storage branch in onRequestPermissionsResult.
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 17);
                    return;
                }
            }
            // The captured photo comes back as a TygAddFace event, not as an activity result.
            Intent intent = new Intent(this, TakePhotoActivity.class);
            startActivity(intent);
        } else if (id == R.id.del_face_btn) {//删除人脸图片
            showDeleteDialog();
        } else if (id == R.id.save_edit_face_btn) {//提交人脸信息
            // An empty imgUrl with the add button shown means the face was cleared in
            // showDeleteDialog. Saving then deletes the face on the server instead of editing it.
            // imgUrl is also empty if the detail response had no image.
            if (TextUtils.isEmpty(imgUrl) && findViewById(R.id.add_face_btn).getVisibility() == View.VISIBLE) {
                deleteFaceInfo();
                return;
            }
            // Reached when no new photo has passed faceCheck. For example, opening the screen and
            // tapping save straight away leaves faceCheck null, so only a tip is shown.
            if (faceCheck == null) {
                TipsToast.showSimpleShort(EditFaceActivity.this, "请先替换人脸图片后再试！", 0);
                return;
            }
            // Example: the user deletes the face, then takes a photo that passes the check. imgUrl
            // is now non-empty, so the delete branch is skipped even though the add button is
            // still visible, and this edit call runs.
            editFaceInfo(faceId, faceCheck.getData().getImgUrl(), faceCheck.getData().getMd5Code(), faceCheck.getData().getFeatureCont());
        }

    }

    /**
     * Only refusal is handled. A grant does nothing more, and an empty result array or any other
     * request code is ignored.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 17) {
            // On refusal, shows a dialog whose button dismisses it and opens the app's settings
            // screen.
            if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                DialogMaker.showDefaultTextConfirmDialog(this,
                        "无法选取图片",
                        "请在手机设置->应用->权限中允许访问读取手机存储",
                        "去设置",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                MerchantApp.getInstance().goToSettings();
                            }
                        }
                );
            }
        } else if (requestCode == 16) {
            // Mirrors the storage branch, with camera wording.
            if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                DialogMaker.showDefaultTextConfirmDialog(this,
                        "无法进行拍照",
                        "请在手机设置->应用->权限中允许访问摄像头",
                        "去设置",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                MerchantApp.getInstance().goToSettings();
                            }
                        }
                );
            }
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Only request code 102 is handled. Other codes and non-OK results are ignored.
            if (requestCode == 102) {//相册
                String path = getPicPathFromGallery(data);
                // Gallery images are converted with mode 2 here and camera images with mode 1 in
                // onEventMainThread, and both then go to the same upload.
                uploadPic(FaceAddImageUtil.getFileRequestFile(path, 2));
            }
        }
    }

    /**
     * EventBus delivers this on the main thread because of its onEventMainThread name. An empty
     * path is dropped without a tip.
     */
    public void onEventMainThread(ALLEvents.TygAddFace addFace) {
        if (!TextUtils.isEmpty(addFace.facePath)) {
            uploadPic(FaceAddImageUtil.getFileRequestFile(addFace.facePath, 1));
        }
    }

    //    ---------------删除人脸实现部分 start----------------
    private void showDeleteDialog() {

        // The title is empty, and only the positive button changes anything. Any other button
        // leaves the face and the buttons as they were.
        DialogMaker.showDefaultConfirmDialog(this, "", "确定删除该人脸图片吗？", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Only the local view changes here and nothing is sent. Save later
                            // sees the empty imgUrl with add visible and calls deleteFaceInfo.
                            imgUrl = "";
                            findViewById(R.id.add_face_btn).setVisibility(View.VISIBLE);
                            findViewById(R.id.del_face_btn).setVisibility(View.GONE);
                            // Shows the placeholder face icon where the removed image was.
                            Glide.with(EditFaceActivity.this).load(getResources().getDrawable(R.mipmap.face_icon)).into(avatar);

                            dialog.dismiss();
                        }
                    });
                }
            }
        });
    }
    //    ---------------删除人脸实现部分 end  ----------------


    //    ---------------调用摄像头和相册上传人脸实现部分 start----------------
    private void uploadPic(File filePath) {

        // A null or missing file stops here with a tip. No progress dialog has been shown yet, so
        // nothing needs hiding.
        if (filePath == null || !filePath.exists()) {
            TipsToast.showSimpleShort(EditFaceActivity.this, "未获取到图片，请重新选择", 0);
            return;
        }
        Log.e("uums", "--- filePath  ---  " + filePath.getAbsolutePath());
        // Both upload callbacks hide this progress.
        DialogMaker.showProgress(this, "正在上传图片，请稍候...");
        uploading(MerchantApp.getInstance().getFaceUplodUrl(), filePath);

    }


    /**
     * Posts the file as the multipart form part "file" to the given URL. On success it passes the
     * returned server path to faceCheck. Callbacks run on an OkHttp thread, so all UI work goes
     * through runOnUiThread.
     */
    public void uploading(String actionUrl, File uploadFile) {
        // The part is sent as a generic binary stream, whatever the image format is.
        MediaType MEDIA_TYPE_PNG = MediaType.parse("application/octet-stream");
        //创建RequestBody
        RequestBody fileBody = RequestBody.create(MEDIA_TYPE_PNG, uploadFile);
        //创建MultipartBody
        MultipartBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                //"file"和服务器接收的文件的key对应
                .addFormDataPart("file", uploadFile.getName(), fileBody)
                .build();
        //创建Request
        Request request = new Request.Builder().url(actionUrl).post(requestBody).build();
        // A new client is built for each upload, with 60-second connect, read and write timeouts.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .build();
        Call call = okHttpClient.newCall(request);
        // Stored before enqueue so that a destroy during the upload can cancel it.
        uploadCall = call;
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("uums", "uploadMultiFile() e=" + e);
                DialogMaker.hidProgress();
                // A cancel from onDestroy arrives here as a failure. The progress is hidden, but
                // no tip is shown.
                if (call.isCanceled()) return;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        TipsToast.showSimpleShort(EditFaceActivity.this, "人脸图片上传失败，请检查网络是否能用！", 0);
                    }
                });

            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // The body is read before switching threads. A read error goes to onFailure.
                    String result = response.body().string();
                    Log.e("uums", result);
                    DialogMaker.hidProgress();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Checked again on the UI thread, because a cancel can come after the
                            // body was read.
                            if (call.isCanceled()) return;
                            // Parsing happens on the UI thread. Without an upload path the upload
                            // failed, and no check follows.
                            FaceUpdateBean faceUpdateBean = response.isSuccessful() ? GsonUtil.json2bean(result, FaceUpdateBean.class) : null;
                            // Any gap gives null and the failure tip: a non-2xx status, JSON that
                            // cannot be parsed, missing data or an empty path.
                            String uploadFilePath = faceUpdateBean == null || faceUpdateBean.getData() == null ? null : faceUpdateBean.getData().getUploadFilePath();
                            Log.e("uums", "" + uploadFilePath);
                            if (!TextUtils.isEmpty(uploadFilePath)) {
                                TipsToast.showSimpleShort(EditFaceActivity.this, "人脸图片上传成功", 0);
                                // A successful upload alone does not set faceCheck. The photo only
                                // counts once the check passes.
                                faceCheck(faceUpdateBean.getData().getUploadFilePath());

                            } else {
                                TipsToast.showSimpleShort(EditFaceActivity.this, "人脸图片上传失败，请稍后再试！", 0);
                            }
                        }
                    });
                } catch (IOException e) {
                    // Reuses the failure path, so the tip and the cancel check behave the same.
                    onFailure(call, e);
                }
            }
        });
    }
//    ---------------调用摄像头和相册上传人脸实现部分 end  ----------------


//    ---------------获取人脸详情实现部分 start----------------

    public void faceDetail() {
        // Hidden in both subscriber callbacks.
        DialogMaker.showProgress(this, "正在获取信息，请稍候...");

        FaceDetailBody getFaceDetail = new FaceDetailBody();
        getFaceDetail.setFaceId(faceId);
        // Household serial and mobile come straight from the launch extras. Only the face id is
        // kept in a field.
        getFaceDetail.setHouseholdSerial(getIntent().getStringExtra("householdSerial"));
        getFaceDetail.setMobile(getIntent().getStringExtra("mobile"));
        // Every Rx request in this class uses this same service base path.
        String service = RxjavaRetrofitNetworkUtils.getInstance().getServerBaseUrl("/cpsApi");
        disposables.add(RxjavaRetrofitNetworkUtils.getInstance()
                .simplePost(service)
                .faceDetail(getFaceDetail.createBody())
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<FaceDetail>() {
                    @Override
                    public void accept(FaceDetail response) {
                        DialogMaker.hidProgress();
                        // A null response only hides the progress. A code other than "0" is also
                        // dropped without a tip.
                        if (null == response) return;

                        if (response.getCode().equals("0")) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Codes "1", "2" and "3" map to the three identity labels. Any
                                    // other value leaves the field as the layout set it.
                                    if (response.getData().getUserType().equals("1")) {
                                        editor_identity.setText("业主");
                                    } else if (response.getData().getUserType().equals("2")) {
                                        editor_identity.setText("家属");
                                    } else if (response.getData().getUserType().equals("3")) {
                                        editor_identity.setText("租客");
                                    }


                                    // The masked number is shown only when mobileType is "1".
                                    // Otherwise the field stays empty, but phone still receives
                                    // the raw value.
                                    if (response.getData().getMobileType().equals("1")) {
                                        editor_phone.setText(StringUtils.mobileNumberProtection(response.getData().getMobile()));
                                    }
                                    phone = response.getData().getMobile();
                                    editor_name.setText(response.getData().getName());
                                    // With no image in the response, add stays hidden. Tapping
                                    // save then skips the delete branch and reaches the faceCheck
                                    // tip.
                                    if (!TextUtils.isEmpty(response.getData().getImgUrl())) {
                                        Glide.with(EditFaceActivity.this).load(response.getData().getImgUrl()).into(avatar);
                                        imgUrl = response.getData().getImgUrl();
                                    }
                                }
                            });
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable thr) {
                        Log.e(TAG, "接口响应异常");
                        thr.printStackTrace();
                        DialogMaker.hidProgress();
                    }
                }));
    }

//    ---------------获取人脸详情实现部分 end  ----------------


    //    ---------------删除人脸实现部分 start----------------
    public void deleteFaceInfo() {
        // Deletes the record by face id. Code "0" closes the screen, and any other code leaves it
        // open with a failure tip.
        DialogMaker.showProgress(this, "正在删除中，请稍候...");
        DeleteFaceInfoBody faceCheckBody = new DeleteFaceInfoBody();
        faceCheckBody.setFaceId(faceId);
        String service = RxjavaRetrofitNetworkUtils.getInstance().getServerBaseUrl("/cpsApi");
        disposables.add(RxjavaRetrofitNetworkUtils.getInstance()
                .simplePost(service)
                .deleteFaceInfo(faceCheckBody.createBody())
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<DoorBtnDataCache>() {
                    @Override
                    public void accept(DoorBtnDataCache response) {
                        DialogMaker.hidProgress();
                        if (null == response) return;

                        if (response.getCode().equals("0")) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The stored check is cleared before finish, so no stale
                                    // result is left behind.
                                    faceCheck = null;
                                    TipsToast.showSimpleShort(EditFaceActivity.this, "删除人脸图片成功", 0);
                                    finish();
                                }
                            });
                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    TipsToast.showSimpleShort(EditFaceActivity.this, "删除人脸图片失败，请稍后再试！", 0);
                                }
                            });

                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable thr) {
                        Log.e(TAG, "接口响应异常");
                        thr.printStackTrace();
                        DialogMaker.hidProgress();
                    }
                }));
    }

//    ---------------删除人脸实现部分 end  ----------------


    //    ---------------人脸校验实现部分 start----------------
    private void faceCheck(String img) {
        // Sends the uploaded server path for checking. The avatar and imgUrl change only when the
        // check returns code "0".
        DialogMaker.showProgress(this, "正在校验人脸，请稍候...");
        FaceCheckBody faceCheckBody = new FaceCheckBody();
        faceCheckBody.setImgUrl(img);
        String service = RxjavaRetrofitNetworkUtils.getInstance().getServerBaseUrl("/cpsApi");
        disposables.add(RxjavaRetrofitNetworkUtils.getInstance()
                .simplePost(service)
                .faceCheck(faceCheckBody.createBody())
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<FaceCheck>() {
                    @Override
                    public void accept(FaceCheck response) {
                        // An Rx error goes to the error consumer instead, and any earlier
                        // faceCheck stays as it was.
                        DialogMaker.hidProgress();
                        // Cleared before the null check, so a null response also clears any earlier
                        // check result. Only a passed check is stored, on the UI thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                faceCheck = null;
                            }
                        });
                        // Both runnables go to the main thread queue in order, so the clear always
                        // runs before a passing result is stored.
                        if (null == response) return;

                        if (response.getCode().equals("0")) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    faceCheck = response;
                                    // The avatar loads the uploaded path passed in, while imgUrl
                                    // takes the URL returned by the check.
                                    Glide.with(EditFaceActivity.this).load(img).into(avatar);
                                    imgUrl=faceCheck.getData().getImgUrl();
                                    TipsToast.showSimpleShort(EditFaceActivity.this, "人脸校验通过,请提交人脸信息！", 0);
                                }
                            });
                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // A failing code leaves faceCheck null, so save then asks for
                                    // a new image.
                                    faceCheck = null;
                                    TipsToast.showSimpleShort(EditFaceActivity.this, "人脸校验失败,请稍后再试！", 0);
                                }
                            });

                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable thr) {
                        Log.e(TAG, "接口响应异常");
                        thr.printStackTrace();
                        DialogMaker.hidProgress();
                    }
                }));
    }

//    ---------------人脸校验实现部分 end  ----------------


    //    ---------------请求提交编辑人脸数据网络接口实现部分 start----------------
    private void editFaceInfo(String faceId, String imgUrl, String md5Code, String featureCont) {
        // The parameters shadow the fields. Here imgUrl is the check's URL, not the field.
        DialogMaker.showProgress(this, "正在提交人脸信息，请稍候...");
        EditFaceInfoBody editFaceInfoBody = new EditFaceInfoBody();
        editFaceInfoBody.setFaceId(faceId);
        editFaceInfoBody.setImgUrl(imgUrl);
        editFaceInfoBody.setMd5Code(md5Code);
        editFaceInfoBody.setFeatureCont(featureCont);

        String service = RxjavaRetrofitNetworkUtils.getInstance().getServerBaseUrl("/cpsApi");
        disposables.add(RxjavaRetrofitNetworkUtils.getInstance()
                .simplePost(service)
                .editFaceInfo(editFaceInfoBody.createBody())
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<DoorBtnDataCache>() {
                    @Override
                    public void accept(DoorBtnDataCache response) {
                        DialogMaker.hidProgress();
                        if (null == response) return;

                        // Code "0" shows a tip and closes the screen. Any other code keeps the
                        // screen open so the user can submit again.
                        if (response.getCode().equals("0")) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    TipsToast.showSimpleShort(EditFaceActivity.this, "提交成功", 0);
                                    finish();
                                }
                            });
                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    TipsToast.showSimpleShort(EditFaceActivity.this, "提交失败", 0);
                                }
                            });

                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable thr) {
                        Log.e(TAG, "接口响应异常");
                        thr.printStackTrace();
                        // An error only hides the progress. No tip is shown, and faceCheck is
                        // kept, so save can be tapped again.
                        DialogMaker.hidProgress();
                    }
                }));
    }
//    ---------------请求提交编辑人脸数据网络接口实现部分 end  ----------------

}
