/*
 * Lets the user add a face for door access. On start it loads the face record named by the launch
 * extras and fills the form. A photo, either taken or picked, is then uploaded by multipart POST,
 * and the returned server path is sent for a face check. A passing check result is kept until Save
 * submits it. Face detail loading stores the mobile, mobile type and pay flag that Save and the
 * payment dialog read later. A loading dialog is shown before each server call and is dismissed in
 * both the success continuation and a trailing continuation.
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

import bolts.Continuation;
import bolts.Task;

import com.bumptech.glide.Glide;
import com.galnovo.tygsmart.MerchantApp;
import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.account.UserSession;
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

/**
 * 用途：门禁获脸
 */
public class AddFaceActivity extends SlideBaseActivity implements View.OnClickListener {

    private NoEmojiEditText nameEditor;
    private NoEmojiEditText phoneEditor;
    private NoEmojiEditText identityEditor;
    private CircleImageView avatarView;


    /**
     * Result of the last face check that returned code "0". It is null before any check and is
     * reset to null when a check fails, so Save refuses to submit until a check has passed.
     */
    private FaceCheck faceCheckResult;
    /**
     * Set from the face detail response. The value "1" makes a successful submit open the payment
     * dialog instead of finishing the screen.
     */
    private String payFlag;
    /**
     * Mobile from the face detail response, stored whatever its mobile type. It is sent as the
     * target phone on submit and passed to the payment dialog.
     */
    private String mobile;
    /**
     * Mobile type from the face detail response, passed through unchanged to the payment screen.
     */
    private String mobileType;
    /**
     * Puts the four values under the extra keys that loadFaceDetail and the Save handler read back
     * with getIntent().getStringExtra. A null argument simply arrives as a null extra.
     */
    public static void start(Context context, String faceId, String householdSerial, String mobile, String isFamily) {
        Intent intent = new Intent(context, AddFaceActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("faceId", faceId);
        bundle.putString("householdSerial", householdSerial);
        bundle.putString("mobile", mobile);
        bundle.putString("isFamily", isFamily);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_face_layout);
        initViews();
        // Registering with EventBus after the views exist lets onEventMainThread deliver image
        // paths. The matching unregister in onDestroy stops the bus from calling a destroyed
        // activity.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initViews() {
        setCustomTitle("新增人脸");
        avatarView = findViewById(R.id.avatar);
        nameEditor = findViewById(R.id.editor_name);
        phoneEditor = findViewById(R.id.editor_phone);
        identityEditor = findViewById(R.id.editor_identity);
        findViewById(R.id.save_add_face_btn).setOnClickListener(this::onClick);
        findViewById(R.id.add_face_btn).setOnClickListener(this::onClick);

        // The detail request starts as soon as the views are bound, so the form fills in once the
        // server replies.
        loadFaceDetail();
    }



    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.add_face_btn:
                // 检查摄像头权限
                if (ClickUtils.isFastClick()) {
                    // When ClickUtils.isFastClick reports true, the tap is ignored, with no
                    // permission check and no navigation.
                    break;
                }
                // Camera permission is checked first and storage second. TakePhotoActivity opens
                // only when both are granted. Otherwise the explanation tip is shown and one
                // permission is requested, with code 16 for camera or 17 for storage.
                if (ContextCompat.checkSelfPermission(this,
                        Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) { // 相机已获授权
                    // 检查手机存储权限
                    if (ContextCompat.checkSelfPermission(this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        MerchantApp.permissionTips.show(this, "使用读取手机存储权限说明", "用于获取拍照后的图片");
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 17);
                    } else {
                        startActivity(new Intent(this, TakePhotoActivity.class));
                    }
                } else {
                    //弹框告知用户使用摄像头权限说明
                    MerchantApp.permissionTips.show(this, "使用摄像头权限说明", "用于进行图片的拍照");
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 16);
                }
                break;
            case R.id.save_add_face_btn:
                // faceCheckResult is non-null only after a passing face check, so this blocks
                // submitting before an upload has been verified.
                if(faceCheckResult == null){
                    TipsToast.showSimpleShort(this,"请先上传人脸图片后再试！",0);
                    return;
                }
                // The image URL, MD5 code and feature content come from the passing check. The
                // household serial and family flag come from the launch extras, and the phone is
                // the mobile stored by loadFaceDetail.
                submitFaceInfo(getIntent().getStringExtra("householdSerial"),faceCheckResult.getData().getImgUrl(),faceCheckResult.getData().getMd5Code(), faceCheckResult.getData().getFeatureCont(),getIntent().getStringExtra("isFamily"), mobile);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are dropped before the request code is examined.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 100:
                break;
            case 102:
                // Request code 102 carries an image chosen through ImagePicker; its path is turned
                // into a File and uploaded. Code 100 is accepted but does nothing.
                final String path = ImagePicker.getInstance(this).getPath(data);
                uploadImage(FileUtils.getImageFile(path,2));
                break;
            default:
                break;
        }

    }

    /**
     * Runs on the main thread for each ImagePathEvent posted to the bus. An empty or null path is
     * ignored; any other path goes through the same upload step as a picked image.
     */
    public void onEventMainThread(AppEvents.ImagePathEvent event) {
        if (!TextUtils.isEmpty(event.path)) {
            uploadImage(FileUtils.getImageFile(event.path, 1));
        }
    }

    private void uploadImage(File file) {
        // A null or missing file gives a retry toast instead of a request, so no loading dialog is
        // opened.
        if (file != null && file.exists()) {
            LogUtil.log("uums","--- filePath  ---  "+file.getAbsolutePath());
            DialogHelper.showLoading(this, "正在上传图片，请稍候...");
            uploadFile(MerchantApp.getInstance().getFaceUploadUrl(),file);
        } else {
            TipsToast.showSimpleShort(this, "未获取到图片，请重新选择", 0);
        }
    }


    //发送请求的执行方法
    public void uploadFile(String url, File file) {
        // The file is sent as one multipart part named file, with the file's own name as the
        // filename. The client is built per call with 60-second connect, read and write timeouts.
        RequestBody body = RequestBody.create(MediaType.parse("application/octet-stream"), file);

        MultipartBody multipartBody = new MultipartBody.Builder()
                .setType(MediaType.parse("multipart/form-data"))
                .addFormDataPart("file", file.getName(), body)
                .build();
        Request.Builder requestBuilder = new Request.Builder().url(url).post(multipartBody);
        Request request = requestBuilder.build();
        OkHttpClient putImgClient = new OkHttpClient.Builder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .build();
        // enqueue runs the call on an OkHttp background thread, so both callbacks switch to the UI
        // thread with runOnUiThread before touching views or toasts.
        putImgClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                //失败回调具体逻辑
                LogUtil.log("uums", "uploadMultiFile() e=" + e);
                DialogHelper.dismissLoading();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        TipsToast.showSimpleShort(AddFaceActivity.this,"人脸图片上传失败，请检查网络是否能用！",0);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                //成功回调具体逻辑
                try {
                    // OkHttp delivers any HTTP status to onResponse, so the body is parsed
                    // whatever the status. Reading the body can throw IOException, which is routed
                    // to onFailure so the user sees the same failure toast.
                    final String responseBody = response.body().string();
                    LogUtil.log("uums",responseBody);
                    DialogHelper.dismissLoading();
                    //主线程刷新UI
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            //主线程刷新UI逻辑
                            FaceUpdateBean bean = (FaceUpdateBean) JsonUtil.fromJson(responseBody, FaceUpdateBean.class);
                            // If the bean, its data object or the path is missing or empty, no
                            // face check starts, and the loading dialog has already been closed.
                            String uploadFilePath = bean == null || bean.getData() == null ? null : bean.getData().getUploadFilePath();
                            LogUtil.log("uums",uploadFilePath);

                            if(!TextUtils.isEmpty(uploadFilePath)){
                                checkFace(uploadFilePath);
                            }
                        }
                    });
                } catch (IOException e) {
                    onFailure(call, e);
                }
            }
        });
    }

    private void checkFace(String imageUrl) {
        DialogHelper.showLoading(this, "正在校验人脸，请稍候...");
        MerchantApp.getInstance().getUums().faceCheck(imageUrl).onSuccess(new Continuation<FaceCheck, Void>() {
            @Override
            public Void then(Task<FaceCheck> task) throws Exception {
                DialogHelper.dismissLoading();
                // The result is stored before its code is examined. On any code other than "0" it
                // is cleared again, so Save keeps refusing.
                faceCheckResult = task.getResult();
                if(faceCheckResult.getCode().equals("0")){
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Only a passing check shows the uploaded image in the avatar,
                            // replacing any image loaded from the face detail.
                            Glide.with(AddFaceActivity.this).load(imageUrl).into(avatarView);
                            TipsToast.showSimpleShort(AddFaceActivity.this,"人脸校验通过,请提交人脸信息！",0);
                        }
                    });
                }else{
                    faceCheckResult = null;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            TipsToast.showSimpleShort(AddFaceActivity.this,"人脸校验失败,请稍后再试！",0);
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

    private void submitFaceInfo(String householdSerial,String imgUrl,String md5Code,String featureCont,String isFamily,String targetPhone) {
        DialogHelper.showLoading(this, "正在提交人脸信息，请稍候...");
        MerchantApp.getInstance().getUums().addFaceInfo(householdSerial,imgUrl,md5Code,featureCont,isFamily,targetPhone).onSuccess(new Continuation<DoorBtnDataCache, Void>() {
            @Override
            public Void then(Task<DoorBtnDataCache> task) throws Exception {
                DialogHelper.dismissLoading();
                DoorBtnDataCache result = task.getResult();
                // On code "0", a payFlag of "1" routes to payment, and any other value, including
                // null, ends the screen. Writing "1".equals(payFlag) keeps a null payFlag from
                // throwing.
                if(result.getCode().equals("0")){
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if("1".equals(payFlag)){
                                showPaymentDialog(targetPhone);
                            }else{
                                TipsToast.showSimpleShort(AddFaceActivity.this,"提交成功",0);
                                finish();
                            }
                        }
                    });
                }else{
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Any other code shows the server's own message text.
                            TipsToast.showSimpleShort(AddFaceActivity.this,result.getMessage(),0);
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
    public void loadFaceDetail() {
        DialogHelper.showLoading(this, "正在获取信息，请稍候...");
        // The face id, household serial and mobile passed through start identify the record to
        // load.
        MerchantApp.getInstance().getUums().faceDetail(getIntent().getStringExtra("faceId"),getIntent().getStringExtra("householdSerial"),getIntent().getStringExtra("mobile")).onSuccess(new Continuation<FaceDetail, Void>() {
            @Override
            public Void then(final Task<FaceDetail> task) throws Exception {
                DialogHelper.dismissLoading();
                FaceDetail detail = task.getResult();
                if (detail.getCode().equals("0")) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // User types "1", "2" and "3" map to the owner, family member and
                                // tenant labels. Any other value leaves the identity field
                                // unchanged.
                                if(detail.getData().getUserType().equals("1")){
                                    identityEditor.setText("业主");
                                }else if(detail.getData().getUserType().equals("2")){
                                    identityEditor.setText("家属");
                                }else if(detail.getData().getUserType().equals("3")){
                                    identityEditor.setText("租客");
                                }

                                // The phone field is filled only when the mobile type is "1", but
                                // the mobile is stored either way. For example, mobile type "2"
                                // leaves the field blank, yet submit still sends the stored
                                // number.
                                if(detail.getData().getMobileType().equals("1")){
                                    phoneEditor.setText(detail.getData().getMobile());
                                }
                                mobile = detail.getData().getMobile();
                                mobileType = detail.getData().getMobileType();

                                nameEditor.setText(detail.getData().getName());
                                if (!TextUtils.isEmpty(detail.getData().getImgUrl())) {
                                    Glide.with(AddFaceActivity.this).load(detail.getData().getImgUrl()).into(avatarView);

                                }
                                // payFlag is set only here, so a submit that succeeds before this
                                // reply arrives finishes the screen without the payment dialog.
                                payFlag = detail.getData().getPayFlag();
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

    private void showPaymentDialog(String phone) {
        // Compares the target phone with the logged-in user's phone. A match shows "去缴费" and
        // passes "1" to the payment screen. A different phone shows "代他/她付费" and passes "2".
        DialogHelper.showConfirmDialog(this, "服务提示", "人脸开门服务需付费使用", phone.equals(UserSession.currentUser.getPhone())?"去缴费":"代他/她付费", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                RechargePaymentActivity.start(mContext,nameEditor.getText().toString(),phone.equals(UserSession.currentUser.getPhone())?"1":"2",phone,"3",getIntent().getStringExtra("householdSerial"),"","","",mobileType);
                // The screen finishes after handing off to the payment screen, so it is no longer
                // on the back stack.
                finish();
            }
        });
    }
}
