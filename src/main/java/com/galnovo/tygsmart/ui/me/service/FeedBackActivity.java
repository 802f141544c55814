/*
 * Collects a feedback text and up to four pictures. Each picture is uploaded on its own as a
 * multipart POST, one after another. The text is then submitted together with the server paths
 * returned for the pictures. Pictures picked in the gallery reach mPicList through
 * onActivityResult and appear in the grid. The button runs saveAsk, then uploadPic, which sends
 * the picture at index uploadPicList.size(). Each successful upload appends its returned path and
 * then either calls uploadPic again on the UI thread or, after the last picture, calls save, which
 * closes the screen once the server accepts the feedback.
 */
package com.galnovo.tygsmart.ui.me.service;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.galnovo.tygsmart.MerchantApp;
import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.network.RxjavaRetrofitNetworkUtils;
import com.galnovo.tygsmart.network.body.SaveFeedbackBody;
import com.galnovo.tygsmart.network.response.FaceUpdateBean;
import com.galnovo.tygsmart.network.response.ResponseJson;
import com.galnovo.tygsmart.push.PushController;
import com.galnovo.tygsmart.ui.SlideBaseActivity;
import com.galnovo.tygsmart.ui.adapter.FeedBackGridViewAdapter;
import com.galnovo.tygsmart.util.GsonUtil;
import com.galnovo.tygsmart.util.PhotoUtil;
import com.galnovo.tygsmart.util.dialog.DialogMaker;
import com.galnovo.tygsmart.util.dialog.TipsToast;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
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
 * 意见反馈界面
 */
public class FeedBackActivity extends SlideBaseActivity implements View.OnClickListener{

    private final String TAG = this.getClass().getSimpleName();
    /**
     * 反馈原因输入框
     */
    private EditText feedback_reason_edt;

    private GridView feedback_gv;

    /**
     * Local paths of the chosen pictures, in the order they were picked. The list is handed to the
     * grid adapter, and notifyDataSetChanged follows each addition.
     */
    private List<String> mPicList;
    /**
     * Server paths returned by the uploads, in the same order as mPicList. Its size is the index
     * of the next picture to upload, so pictures already sent are not uploaded again on a later
     * press.
     */
    private List<String> uploadPicList;
    private FeedBackGridViewAdapter mGridViewAdapter;
    private Button save_ask_btn;
    /**
     * Index in mPicList of the picture being uploaded. onResponse compares it with mPicList.size()
     * to decide whether another upload follows.
     */
    private int uploadPicNum = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initViews();
    }

    private void initViews() {
        addCommonLayout(R.layout.feedback_layout, "问题反馈");

        feedback_reason_edt = findViewById(R.id.feedback_reason_edt);
        feedback_gv = findViewById(R.id.feedback_gv);
        save_ask_btn = findViewById(R.id.save_ask_btn);
        save_ask_btn.setOnClickListener(this);

        initGridView();
    }


    private void initGridView() {
        mPicList = new ArrayList<String>();
        uploadPicList = new ArrayList<String>();
        mGridViewAdapter = new FeedBackGridViewAdapter(this, mPicList);
        feedback_gv.setAdapter(mGridViewAdapter);
        feedback_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Any cell other than the last visible child opens that picture enlarged. The last
                // child is treated as the add cell while mPicList holds fewer than four entries;
                // once there are four, it is enlarged like any other picture.
                if (position != parent.getChildCount() - 1){
                    DialogMaker.showAmplifyImage(FeedBackActivity.this, mPicList.get(position));
                    return;
                }

                if(mPicList.size() < 4){
                    // Without storage permission, a true rationale result leads to the dialog that
                    // sends the user to app settings. Otherwise a tip is shown and the permission
                    // is requested with code 257, which onRequestPermissionsResult matches.
                    if(ContextCompat.checkSelfPermission(FeedBackActivity.this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        // 检查是否需要询问权限
                        boolean should = ActivityCompat.shouldShowRequestPermissionRationale(FeedBackActivity.this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        if (should){
                            DialogMaker.showDefaultTextConfirmDialog(FeedBackActivity.this, "无法选取图片", "请在手机设置->应用->权限中允许访问读取手机存储",
                                    "去设置", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            MerchantApp.getInstance().goToSettings();
                                        }
                                    });
                        }else{
                            MerchantApp.animationUtil.showTips(FeedBackActivity.this,"使用读取手机存储权限说明", "用于选取图片");
                            ActivityCompat.requestPermissions(FeedBackActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    257);
                        }
                    }else{
                        // Request code 102 must match the check in onActivityResult.
                        PhotoUtil.openPhotos(FeedBackActivity.this, 102);
                    }
                }else{
                    DialogMaker.showAmplifyImage(FeedBackActivity.this, mPicList.get(position));
                }
            }
        });
    }

    @Override
    public void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or a result without an intent, adds nothing.
        if (resultCode == RESULT_OK && data != null){
            if (102 == requestCode) {
                String selectFilename = data.getData().toString();
                Log.e(TAG, "original selectFilename = " + selectFilename);
                // A content URI is resolved to a file path through PhotoUtil, and a file URI gives
                // its path directly. Any other scheme keeps the URI string as it is.
                if (selectFilename.startsWith("content:")){
                    selectFilename = PhotoUtil.getPhotoPathByLocalUri(this, data);
                }else if(selectFilename.startsWith("file:")){
                    selectFilename = data.getData().getPath();
                }
                Log.e(TAG, "selectFilename = " + selectFilename);
                // An empty path adds nothing. The file returned by getSuitablePhoto, not the
                // picked one, is stored and later uploaded.
                if (!"".equals(selectFilename)) {
                    File fromFile = new File(selectFilename);
                    File file = PhotoUtil.getSuitablePhoto(this, fromFile);
                    Log.e(TAG, "file = " + file.getAbsolutePath());
                    String filePath = file.getAbsolutePath();
                    mPicList.add(file.getAbsolutePath());
                    mGridViewAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 257) {
            // A denial, or an empty result array, shows the dialog that leads to the app settings.
            if (!((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED))) {
                // 禁止读取相册权限，弹窗提醒用户
                DialogMaker.showDefaultTextConfirmDialog(FeedBackActivity.this, "无法选取图片", "请在手机设置->应用->权限中允许访问读取手机存储",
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.save_ask_btn: // 保存反馈信息
                saveAsk();
                break;
        }
    }

    /**
     * 保存反馈信息
     */
    private void saveAsk() {
        // Appending to an empty string turns the editable text into a String. TextUtils.isEmpty
        // then rejects an empty field, but text made only of spaces still passes.
        String reason = feedback_reason_edt.getText() + "";
        if (TextUtils.isEmpty(reason)) {
            showMsg("请输入您需要反馈的问题！");
        }
        else {
            uploadPic();
        }
    }

    private void uploadPic(){
        // Uploads continue while some picture has no server path yet. With no pictures, or with
        // all of them uploaded, the feedback is submitted directly. Example: three pictures with
        // one already uploaded gives uploadPicNum 1, so the second picture is sent.
        if(mPicList.size() > 0 && uploadPicList.size() < mPicList.size()) {
            uploadPicNum = uploadPicList.size();
            File file = new File(mPicList.get(uploadPicNum));
            // A picture that has been deleted since it was picked stops the chain here with a
            // toast, before any progress dialog appears.
            if(!file.exists()){
                TipsToast.showSimpleShort(this, "未获取到图片，请重新选择", 0);
                return;
            }
            Log.e("uums", "--- filePath  ---  " + file.getAbsolutePath());

            DialogMaker.showProgress(FeedBackActivity.this, "正在上传图片，请稍候...");
            uploading(MerchantApp.getInstance().getFaceUplodUrl(), file);
        }else{
            DialogMaker.showProgress(FeedBackActivity.this, "正在提交反馈的问题，请稍候...");
            save();
        }
    }

    /**
     * Posts the file as one multipart part named "file" to url, on a new OkHttp client with
     * 60-second connect, read and write timeouts. The callbacks arrive on an OkHttp worker thread,
     * so toasts go through runOnUiThread.
     */
    public void uploading(String url, File file) {
        // 创建multipart/form-data请求体
        RequestBody fileBody = RequestBody.create(MediaType.parse("application/octet-stream"), file);
        MultipartBody requestBody = new MultipartBody.Builder()
                .setType(MediaType.parse("multipart/form-data"))
                .addFormDataPart("file", file.getName(), fileBody)
                .build();

        // 创建请求
        Request request = new Request.Builder()
                .url(url)
                .post(requestBody)
                .build();

        // 设置超时
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .build();
        // 发送请求
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                Log.e("uums", "uploadMultiFile() e=" + e);
                // uploadPicList is left unchanged, so the next press of the button retries this
                // same picture.
                DialogMaker.hidProgress();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        TipsToast.showSimpleShort(FeedBackActivity.this, "图片上传失败，请检查网络是否能用！", 0);

                    }
                });
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                try {
                    // The body is parsed as FaceUpdateBean. A null bean or null data ends the
                    // chain after the dialog is hidden, with no message.
                    String body = response.body().string();
                    Log.e("uums", body);
                    DialogMaker.hidProgress();
                    FaceUpdateBean bodyData = GsonUtil.json2bean(body, FaceUpdateBean.class);
                    if(bodyData == null || bodyData.getData() == null){
                        return;
                    }
                    Log.e("uums", "" + bodyData.getData().getUploadFilePath());
                    // Only a non-empty returned path counts as success. Example: with two pictures
                    // and uploadPicNum 0, 2 > 1, so the second upload starts. On its answer
                    // uploadPicNum is 1, 2 > 2 fails, and save runs.
                    if(!TextUtils.isEmpty(bodyData.getData().getUploadFilePath())){
                        uploadPicList.add(bodyData.getData().getUploadFilePath());
                        if(mPicList.size() > uploadPicNum + 1){
                            runOnUiThread(() -> uploadPic());
                        }else{
                            save();
                        }
                    }

                } catch (IOException e) {
                    // A failure to read the body is reported like a failed upload.
                    onFailure(call, e);
                }
            }
        });
    }

    /**
     * Sends the feedback text, a device-maker code, system type "1", the app version and every
     * path in uploadPicList to the /ctmsApi base URL.
     */
    private void save(){
        String reason = feedback_reason_edt.getText() + "";

        // 保存反馈信息
        SaveFeedbackBody requstBody = new SaveFeedbackBody();
        requstBody.setContent(reason);
        String model = "1";
        // PushController.manufacturer selects the model code. Three specific maker strings map to
        // "2", "3" and "5", and every other value maps to "4".
        if("xiaomi".equals(PushController.manufacturer)){
            model = "2";
        }else if("huawei".equals(PushController.manufacturer)){
            model = "3";
        }else if("honor".equals(PushController.manufacturer)){
            model = "5";
        }else{
            model = "4";
        }
        requstBody.setSystemModel(model);
        requstBody.setSystemType("1");
        String version = MerchantApp.getInstance().getVersion();
        requstBody.setSystemVersion(version);
        List<SaveFeedbackBody.PictureList> uploadList = new ArrayList<>();
        // One PictureList entry per uploaded path, in the same order. The list is empty when no
        // pictures were picked.
        for(int i = 0; i < uploadPicList.size(); i ++){
            SaveFeedbackBody.PictureList item = new SaveFeedbackBody.PictureList();
            item.setPicturePath(uploadPicList.get(i));
            uploadList.add(item);
        }
        requstBody.setTopicPictureList(uploadList);
        String baseUrl = RxjavaRetrofitNetworkUtils.getInstance().getServerBaseUrl("/ctmsApi");
        // subscribeOn(Schedulers.io()) is used with no observeOn, so both consumers run on an io
        // thread.
        RxjavaRetrofitNetworkUtils.getInstance().simplePost(baseUrl).saveFeedback(requstBody.createBody()).subscribeOn(Schedulers.io()).subscribe(new Consumer<ResponseJson>() {
            @Override
            public void accept(ResponseJson Rsp) throws Exception {
                DialogMaker.hidProgress();
                if(Rsp == null){
                    return;
                }
                // The answer arrives on an io thread: the toasts and finish() run on the UI thread.
                runOnUiThread(() -> {
                if(Rsp.ok()){
                    showMsg("提交成功，谢谢您的反馈。");
                    finish();
                }else{
                    TipsToast.showSimpleShort(FeedBackActivity.this, Rsp.getReason(), 0);
                }
                });
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // A network or parsing error hides the dialog and shows a toast. The activity
                // stays open with its uploaded paths kept, so a new press with all pictures sent
                // goes straight to save.
                Log.e(TAG, "接口响应异常");
                throwable.printStackTrace();
                DialogMaker.hidProgress();
                runOnUiThread(() -> TipsToast.showSimpleShort(FeedBackActivity.this, "提交失败，请检查网络是否能用！", 0));
            }
        });
    }
}
