/*
 * Lets the user register a face for a household, starting by loading the person's existing details
 * from the server. It then walks the user through permission checks, a consent dialog and a choice
 * of camera or gallery. The chosen image is uploaded, checked by the server, and finally submitted
 * with the household data. Gallery results arrive through onActivityResult and camera results
 * through an EventBus event, and both feed uploadPic, which chains the multipart upload into
 * faceCheck. Shared fields carry state between steps: faceDetail fills phone, phoneType and
 * payFlag, and faceCheck holds the last passed check, which saving requires. Network callbacks run
 * off the main thread, so every view change is posted with runOnUiThread.
 */
package com.galnovo.tygsmart.ui.me.service;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.galnovo.tygsmart.MerchantApp;
import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.constant.Global;
import com.galnovo.tygsmart.network.RxjavaRetrofitNetworkUtils;
import com.galnovo.tygsmart.network.body.AddFaceInfoBody;
import com.galnovo.tygsmart.network.body.FaceCheckBody;
import com.galnovo.tygsmart.network.body.FaceDetailBody;
import com.galnovo.tygsmart.network.response.DoorBtnDataCache;
import com.galnovo.tygsmart.network.response.FaceCheck;
import com.galnovo.tygsmart.network.response.FaceDetail;
import com.galnovo.tygsmart.network.response.FaceUpdateBean;
import com.galnovo.tygsmart.ui.SlideBaseActivity;
import com.galnovo.tygsmart.ui.WebActivity;
import com.galnovo.tygsmart.ui.widget.CircleImageView;
import com.galnovo.tygsmart.ui.widget.NoEmojiEditText;
import com.galnovo.tygsmart.util.ALLEvents;
import com.galnovo.tygsmart.util.FaceAddImageUtil;
import com.galnovo.tygsmart.util.GsonUtil;
import com.galnovo.tygsmart.util.PhotoUtil;
import com.galnovo.tygsmart.util.dialog.DialogMaker;
import com.galnovo.tygsmart.util.dialog.TipsToast;

import de.greenrobot.event.EventBus;

import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The activity is its own click listener, and both buttons are routed to the same onClick switch.
 */
public class AddFaceActivity extends SlideBaseActivity implements View.OnClickListener {

    /**
     * Used only as the log tag in the Retrofit error handlers.
     */
    private final String TAG = getClass().getSimpleName();

    private CircleImageView avatar;
    private NoEmojiEditText editor_name;
    private NoEmojiEditText editor_phone;
    /**
     * Result of the last server face check. It is null until a check returns code "0" and is reset
     * to null when a later check fails or errors. The save button refuses to submit while it is
     * null.
     */
    private FaceCheck faceCheck;
    /**
     * Set by faceDetail; when it equals "1", a successful submission opens the payment prompt
     * instead of closing the screen.
     */
    private String payFlag;
    /**
     * Mobile number from the detail response, stored even when it isn't shown in the phone field.
     * It stays null until faceDetail succeeds, and it is the number addFaceInfo submits.
     */
    private String phone;
    private NoEmojiEditText editor_identity;
    /**
     * Mobile type from the detail response, forwarded unchanged to the payment screen.
     */
    private String phoneType;

    /**
     * Packs the four values as string extras under fixed keys. faceDetail, the save button and
     * showPayDialog read them back by the same keys, so renaming a key here must be matched there.
     */
    public static void startToAddFaceActivity(Context context,
                                              String faceId,
                                              String householdSerial,
                                              String mobile,
                                              String isFamily) {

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
        initViews();
        // Registration lets onEventMainThread receive the camera result; onDestroy unregisters so
        // a finished activity gets no more events.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initViews() {
        // Inflates the layout into the base class's shared frame, with the screen title.
        addCommonLayout(R.layout.add_face_layout, "新增人脸");
        avatar = (CircleImageView) findViewById(R.id.avatar);
        editor_name = (NoEmojiEditText) findViewById(R.id.editor_name);
        editor_phone = (NoEmojiEditText) findViewById(R.id.editor_phone);
        editor_identity = (NoEmojiEditText) findViewById(R.id.editor_identity);
        findViewById(R.id.save_add_face_btn).setOnClickListener(this::onClick);
        findViewById(R.id.add_face_btn).setOnClickListener(this::onClick);
        // Starts loading the person's details at once, so phone, phoneType and payFlag are
        // normally filled before the user reaches save.
        faceDetail();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.add_face_btn:
                // Only one permission is requested per tap: camera first, then storage on a later
                // tap once camera is granted. The consent dialog opens only when both are already
                // held, and granting in the system prompt does not open it by itself.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    MerchantApp.animationUtil.showTips(AddFaceActivity.this, "使用摄像头权限说明", "用于进行图片的拍照");
                    // Request codes 16 and 17 are matched in onRequestPermissionsResult to choose
                    // the denial message.
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 16);
                } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    MerchantApp.animationUtil.showTips(AddFaceActivity.this, "使用读取手机存储权限说明", "用于获取拍照后的图片或在相册选取图片");
                    //主动获取读取sdcard权限
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 17);
                } else {
                    showFaceDialog();
                }
                break;
            case R.id.save_add_face_btn:
                // Null means no image has passed the server check yet.
                if (faceCheck == null) {
                    TipsToast.showSimpleShort(this, "请先上传人脸图片后再试！", 0);
                } else {
                    // The household serial and family flag come from the launching intent, and the
                    // image URL, MD5 and feature content from the last passed check. The mobile
                    // comes from faceDetail.
                    addFaceInfo(getIntent().getStringExtra("householdSerial"),
                            faceCheck.getData().getImgUrl(),
                            faceCheck.getData().getMd5Code(),
                            faceCheck.getData().getFeatureCont(),
                            getIntent().getStringExtra("isFamily"), phone);
                }
                break;
        }
    }

    private void showFaceDialog() {
        // The clickable span below covers indices 14 up to 27 exclusive, which is the bracketed
        // policy title including both marks. Changing this text means recounting those offsets.
        SpannableString spannableString = new SpannableString("为了您的信息安全，请点击阅读《晨光苑人脸开门隐私政策》，同意后方可使用人脸开门功能。");
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // Opens the policy page in the in-app web screen.
                WebActivity.startToWebActivity(AddFaceActivity.this, "晨光苑人脸开门隐私政策", "https://portal.example:8443/ctmsH5/homePage/service_agreement_face.html");
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // The base call applies the default link styling first, which the next two
                // settings then override.
                super.updateDrawState(ds);
                //取消下划线
                ds.setUnderlineText(false);
                //设置颜色
                ds.setColor(Color.rgb(252, 145, 83));
            }
        }, 14, 27, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Agreeing leads straight to the image source picker, while declining only closes the
        // dialog. setCancelable(false) on the returned dialog stops back or outside taps from
        // dismissing it, so one of the two buttons must be chosen.
        DialogMaker.showConfirmDialog(this, "人脸功能使用须知", spannableString, "同意", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                showPicDialog();
            }
        }, "我再想想", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).setCancelable(false);
    }

    public void showPicDialog() {
        DialogMaker.showListDialog(AddFaceActivity.this, "", new String[]{"打开照相机", "从手机相册获取"}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Index 0 is the camera and 1 the gallery, matching the array order. The camera
                // screen is started without a result request; its photo path comes back through
                // the TygAddFace event instead.
                if (which == 0) {
                    startActivity(new Intent(AddFaceActivity.this, TakePhotoActivity.class));
                } else if (which == 1) {
                    // 打开相册
                    PhotoUtil.openPhotos(AddFaceActivity.this, 102);
                }
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only a denial is acted on; a grant does nothing here, and an empty results array is
        // ignored. A denial shows a dialog whose button opens the app's system settings.
        if (requestCode == 17) {
            //获取读取sdcard权限的回调结果
            if (grantResults.length > 0) {
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    DialogMaker.showDefaultTextConfirmDialog(AddFaceActivity.this,
                            "无法选取图片",
                            "请在手机设置->应用->权限中允许访问读取手机存储",
                            "去设置", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    MerchantApp.getInstance().goToSettings();
                                }
                            });
                }
            }
        } else if (requestCode == 16) {
            if (grantResults.length > 0) {
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    DialogMaker.showDefaultTextConfirmDialog(AddFaceActivity.this,
                            "无法进行拍照",
                            "请在手机设置->应用->权限中允许访问摄像头",
                            "去设置", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    MerchantApp.getInstance().goToSettings();
                                }
                            });
                }
            }

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Canceled picks are ignored, and only request code 102, the gallery pick, is handled.
        if (Activity.RESULT_OK == resultCode) {
            if (requestCode == 102) {
                String picPath = getPicPathFromGallery(data);
                // The gallery path is passed to the helper with 2, and the camera path in
                // onEventMainThread with 1. Both resulting files go through the same upload.
                uploadPic(FaceAddImageUtil.getFileRequestFile(picPath, 2));
            }
        }
    }

    /**
     * EventBus calls this on the main thread, matched by method name, when a TygAddFace event is
     * posted; an empty path is ignored.
     */
    public void onEventMainThread(ALLEvents.TygAddFace event) {
        if (!TextUtils.isEmpty(event.facePath)) {
            uploadPic(FaceAddImageUtil.getFileRequestFile(event.facePath, 1));
        }
    }

    /**
     * Stops with a tip when the helper returned null or the file is missing. This happens before
     * any progress dialog is shown, so there is nothing to hide.
     */
    private void uploadPic(File file) {
        if (file == null || !file.exists()) {
            TipsToast.showSimpleShort(this, "未获取到图片，请重新选择", 0);
            return;
        }
        Log.e("uums", "--- filePath  ---  " + file.getAbsolutePath());
        DialogMaker.showProgress(this, "正在上传图片，请稍候...");
        // The progress dialog stays up until one of the upload callbacks hides it.
        uploading(
                MerchantApp.getInstance().getFaceUplodUrl(),
                file);
    }


    /**
     * Sends the file as a single multipart part named "file", keeping the file's own name. It
     * builds a fresh client with 60-second connect, read and write timeouts. The call runs
     * asynchronously, and its callbacks run on an OkHttp worker thread.
     */
    public void uploading(String url, File file) {
        MediaType MEDIA_TYPE_JPG = MediaType.parse("application/octet-stream");
        RequestBody fileBody = RequestBody.create(MEDIA_TYPE_JPG, file);
        MultipartBody multipartBody = new MultipartBody.Builder()
                .setType(MediaType.parse("multipart/form-data"))
                .addFormDataPart("file", file.getName(), fileBody)
                .build();

        Request request = new Request.Builder()
                .url(url)
                .post(multipartBody)
                .build();

        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .build();

        okHttpClient.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                Log.e("uums", "uploadMultiFile() e=" + e);
                DialogMaker.hidProgress();
                // The toast is posted to the main thread because this callback runs on a
                // background thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        TipsToast.showSimpleShort(AddFaceActivity.this, "人脸图片上传失败，请检查网络是否能用！", 0);
                    }
                });

            }

            @Override
            public void onResponse(okhttp3.Call call, Response response) {
                try {
                    // Reading the body can throw, and that case is routed to onFailure below so
                    // the dialog is hidden and the same error tip is shown.
                    String json = response.body().string();
                    Log.e("uums", json);
                    DialogMaker.hidProgress();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A non-2xx status, an unparsable body or a missing data object all
                            // leave uploadFilePath null. For example, a 500 response skips
                            // parsing, so the path is null and no check starts; the progress
                            // dialog is already hidden and no message is shown.
                            FaceUpdateBean faceUpdateBean = response.isSuccessful() ? GsonUtil.json2bean(json, FaceUpdateBean.class) : null;
                            String uploadFilePath = faceUpdateBean == null || faceUpdateBean.getData() == null ? null : faceUpdateBean.getData().getUploadFilePath();
                            Log.e("uums", "uploadFilePath=" + uploadFilePath);
                            if (!TextUtils.isEmpty(uploadFilePath)) {
                                // Only a non-empty server path moves on to the face check.
                                faceCheck(uploadFilePath);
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
     * Asks the server whether the uploaded image, referenced by its server path, is usable. The
     * subscriber runs on the io scheduler with no switch back, so view work is posted via
     * runOnUiThread.
     */
    private void faceCheck(String imgUrl) {
        DialogMaker.showProgress(this, "正在校验人脸，请稍候...");
        FaceCheckBody body = new FaceCheckBody();
        body.setImgUrl(imgUrl);

        // The same base path is used by all three API calls in this screen.
        String ctmsUrl = RxjavaRetrofitNetworkUtils.getInstance().getServerBaseUrl("/cpsApi");
        RxjavaRetrofitNetworkUtils.getInstance()
                .simplePost(ctmsUrl)
                .faceCheck(body.createBody())
                .subscribeOn(Schedulers.io())
                .subscribe(new io.reactivex.functions.Consumer<FaceCheck>() {
                    @Override
                    public void accept(FaceCheck response) {
                        DialogMaker.hidProgress();
                        if (response == null) {
                            return;
                        }
                        // Code "0" means the check passed. The whole response is kept so the save
                        // button can read its image URL, MD5 and feature content.
                        if (response.getCode().equals("0")) {
                            faceCheck = response;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    // Shows the accepted image in the avatar, loaded from its
                                    // server path.
                                    Glide.with(AddFaceActivity.this)
                                            .load(imgUrl).into(avatar);

                                    TipsToast.showSimpleShort(AddFaceActivity.this, "人脸校验通过,请提交人脸信息！", 0);
                                }
                            });
                        } else {
                            // Clearing the result on failure means an image that passed earlier
                            // can't be saved after a later image fails.
                            faceCheck = null;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    TipsToast.showSimpleShort(AddFaceActivity.this, "人脸校验失败,请稍后再试！", 0);
                                }
                            });
                        }
                    }


                }, new io.reactivex.functions.Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // Network or parsing errors also clear the result; they only write a log
                        // entry and show no tip.
                        faceCheck = null;
                        Log.e(TAG, "接口响应异常");
                        throwable.printStackTrace();
                        DialogMaker.hidProgress();
                    }
                });
    }

    /**
     * Submits the checked face with the household and contact data. On code "0" it either prompts
     * for payment or closes the screen. Any other code shows the server's message and keeps the
     * screen open so the user can retry.
     */
    private void addFaceInfo(String householdSerial,
                             String imgUrl,
                             String md5Code,
                             String featureCont,
                             String isFamily,
                             String mobile) {
        DialogMaker.showProgress(this, "正在提交人脸信息，请稍候...");
        AddFaceInfoBody body = new AddFaceInfoBody();
        body.setHouseholdSerial(householdSerial);
        body.setImgUrl(imgUrl);
        body.setMd5Code(md5Code);
        body.setMobile(mobile);
        body.setIsFamily(isFamily);
        body.setFeatureCont(featureCont);

        String ctmsUrl = RxjavaRetrofitNetworkUtils.getInstance().getServerBaseUrl("/cpsApi");
        RxjavaRetrofitNetworkUtils.getInstance()
                .simplePost(ctmsUrl)
                .addFaceInfo(body.createBody())
                .subscribeOn(Schedulers.io())
                .subscribe(new io.reactivex.functions.Consumer<DoorBtnDataCache>() {
                    @Override
                    public void accept(DoorBtnDataCache response) {
                        DialogMaker.hidProgress();
                        if (response == null) {
                            return;
                        }
                        if (response.getCode().equals("0")) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // payFlag comes from faceDetail. If that call hasn't succeeded
                                    // it is null, so the success tip is shown and the screen
                                    // closes.
                                    if ("1".equals(payFlag)) {
                                        showPayDialog(mobile);
                                    } else {
                                        TipsToast.showSimpleShort(AddFaceActivity.this, "提交成功", 0);
                                        finish();
                                    }
                                }
                            });

                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The server's own message is shown as it is, so the user sees
                                    // why the submission was refused.
                                    TipsToast.showSimpleShort(AddFaceActivity.this, response.getMessage(), 0);
                                }
                            });
                        }

                    }


                }, new io.reactivex.functions.Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        Log.e(TAG, "接口响应异常");
                        throwable.printStackTrace();
                        DialogMaker.hidProgress();
                    }
                });
    }

    /**
     * Loads the existing details for the face id, household and mobile passed in the intent. On
     * code "0" it fills the name, identity, phone and avatar fields and records phone, phoneType
     * and payFlag. Other codes and errors leave the form empty.
     */
    public void faceDetail() {
        DialogMaker.showProgress(this, "正在获取信息，请稍候...");
        FaceDetailBody body = new FaceDetailBody();
        body.setFaceId(getIntent().getStringExtra("faceId"));
        body.setHouseholdSerial(getIntent().getStringExtra("householdSerial"));
        body.setMobile(getIntent().getStringExtra("mobile"));

        String ctmsUrl = RxjavaRetrofitNetworkUtils.getInstance().getServerBaseUrl("/cpsApi");
        RxjavaRetrofitNetworkUtils.getInstance()
                .simplePost(ctmsUrl)
                .faceDetail(body.createBody())
                .subscribeOn(Schedulers.io())
                .subscribe(new io.reactivex.functions.Consumer<FaceDetail>() {
                    @Override
                    public void accept(FaceDetail response) {
                        DialogMaker.hidProgress();
                        if (response == null) {
                            return;
                        }
                        if (response.getCode().equals("0")) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // User types "1", "2" and "3" map to the owner, family member
                                    // and tenant labels; any other value leaves the identity field
                                    // as it is.
                                    if (response.getData().getUserType().equals("1")) {
                                        editor_identity.setText("业主");
                                    } else if (response.getData().getUserType().equals("2")) {
                                        editor_identity.setText("家属");
                                    } else if (response.getData().getUserType().equals("3")) {
                                        editor_identity.setText("租客");
                                    }

                                    // The number is shown in the phone field only when the mobile
                                    // type is "1". It is kept in phone either way for submission.
                                    if (response.getData().getMobileType().equals("1")) {
                                        editor_phone.setText(response.getData().getMobile());
                                    }

                                    phone = response.getData().getMobile();
                                    phoneType = response.getData().getMobileType();

                                    editor_name.setText(response.getData().getName());
                                    // An empty image URL leaves the avatar as the layout set it.
                                    if (!TextUtils.isEmpty(response.getData().getImgUrl())) {
                                        Glide.with(AddFaceActivity.this)
                                                .load(response.getData().getImgUrl()).into(avatar);
                                    }

                                    payFlag = response.getData().getPayFlag();

                                }
                            });

                        }

                    }


                }, new io.reactivex.functions.Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        Log.e(TAG, "接口响应异常");
                        throwable.printStackTrace();
                        DialogMaker.hidProgress();
                    }
                });
    }

    /**
     * Both the button wording and the payer type depend on whether the submitted mobile is the
     * logged-in user's own. Their own number gives the pay button and type "1"; someone else's
     * gives the pay-for-them button and type "2". For example, registering a family member's face
     * with a different number sends type "2".
     */
    private void showPayDialog(String mobile) {
        DialogMaker.showDefaultTextConfirmDialog(AddFaceActivity.this,
                "服务提示",
                "人脸开门服务需付费使用",
                mobile.equals(Global.sLoginUser.getPhone()) ? "去缴费" : "代他/她付费", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The name is read from the editor at tap time, so it is whatever
                        // faceDetail filled in or the user typed. The fixed "3" and the three
                        // empty strings are passed as they are.
                        RechargePaymentActivity.startToRechargePaymentActivity(AddFaceActivity.this,
                                editor_name.getText().toString(),
                                mobile.equals(Global.sLoginUser.getPhone()) ? "1" : "2",
                                mobile,
                                "3",
                                getIntent().getStringExtra("householdSerial"),
                                "",
                                "",
                                "",
                                phoneType);
                        // Finishes this screen right after launching payment, so it is removed
                        // from the back stack.
                        finish();
                    }
                });
    }

}
