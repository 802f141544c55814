/*
 * Runs the avatar flow from a picked gallery image to an updated user profile. getPicFromGallery
 * turns the picked image into a file path and passes it to startPhotoCrop, which starts a square
 * UCrop session from the current activity. Once the crop result is back, updatePicFromCrop shows
 * it in an ImageView and uploads the file as multipart form data. A successful upload that returns
 * a file path triggers a user-info update with that path plus the fields already held in
 * Global.userInfo. All steps share one instance and the activity last given to getInstance.
 */
package com.galnovo.tygsmart.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.galnovo.tygsmart.MerchantApp;
import com.galnovo.tygsmart.constant.Global;
import com.galnovo.tygsmart.network.RxjavaRetrofitNetworkUtils;
import com.galnovo.tygsmart.network.body.UpdateUserInfoBody;
import com.galnovo.tygsmart.network.response.FaceUpdateBean;
import com.galnovo.tygsmart.util.dialog.DialogMaker;
import com.galnovo.tygsmart.util.dialog.TipsToast;
import com.google.gson.JsonParseException;
import com.yalantis.ucrop.UCrop;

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

public class AvatarPhotoUtil {

    private static AvatarPhotoUtil avatarPhotoUtil;
    private final String TAG = getClass().getSimpleName();
    private Uri mCropTempFileUri;
    public final static int GALLERY_CODE = 0x66;

    /**
     * Static and replaced on every getInstance call, so dialogs, toasts and the crop start use
     * whichever activity was passed most recently.
     */
    private static Activity mContext;

    /**
     * Creates the instance on first use without synchronization; later calls reuse it and only
     * swap the activity.
     */
    public static AvatarPhotoUtil getInstance(Activity context) {
        if (null == avatarPhotoUtil) {
            avatarPhotoUtil = new AvatarPhotoUtil();
        }
        mContext = context;
        return avatarPhotoUtil;
    }

    //选择图片后，获取图片的路径
    public void getPicFromGallery(Intent data) {
        String selectFilename = data.getData().toString();
        Log.e(TAG, "original selectFilename = " + selectFilename);
        // content: URIs are resolved through PhotoUtil, file: URIs use their path directly, and
        // any other scheme keeps the raw URI string as the path.
        if (selectFilename.startsWith("content:")) {
            selectFilename = PhotoUtil.getPhotoPathByLocalUri(mContext
                    , data);
        } else if (selectFilename.startsWith("file:")) {
            selectFilename = data.getData().getPath();
        }
        Log.e(TAG, "selectFilename = " + selectFilename);
        // When the resolved path is empty the flow ends here and no crop starts.
        if (!"".equals(selectFilename)) {
            File f = new File(selectFilename);
            // PhotoUtil may substitute another file for the chosen one; the crop starts from
            // whatever file it returns.
            f = PhotoUtil.getSuitablePhoto(mContext, f);
            Log.e(TAG, "file = " + f.getAbsolutePath());
            startPhotoCrop(Uri.fromFile(f));
        }
    }


    //生成裁剪输出文件并启动裁剪
    public void startPhotoCrop(Uri imageUri) {
        File imgFile;
        imgFile = FileCache.getInstance().GenerateImageFile(System.currentTimeMillis() + "_crop" +
                ".jpg");
        String strNAME = System.currentTimeMillis() + "_crop.jpg";
        String cropImageFullPath = imgFile.getAbsolutePath();
        // On Android 10 and later the crop output points to the public Pictures directory under
        // its own timestamped name; the FileCache file is still created but the URI uses it only
        // on older versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            mCropTempFileUri = Uri.fromFile(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), strNAME));
        } else {
            mCropTempFileUri = Uri.fromFile(new File(cropImageFullPath));
        }
        Log.e(TAG, mCropTempFileUri.getPath());
        // The square crop result is delivered to the activity's result handling, not back to this
        // class.
        UCrop uCrop = UCrop.of(imageUri, mCropTempFileUri);
        uCrop.withAspectRatio(1, 1);
        uCrop.start(mContext);
    }


    //传入Uri，绘制图片到ImageView上
    public void updatePicFromCrop(Uri uri, ImageView iv) {
        // Glide loads asynchronously; the image is shown and the upload started only once the
        // bitmap is ready, so a failed load uploads nothing.
        Glide.with(mContext).asBitmap().load(uri).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                if (iv != null) {
                    iv.setImageBitmap(resource);
                }
                String filePath = uri.getPath();

                // A URI without a path skips the upload.
                if (null != filePath) {
                    File file = new File(filePath);
                    uploadPic(file);
                }
            }
        });
    }

    //上传图片
    private void uploadPic(File file) {
        // A missing file shows a toast instead, and no progress dialog is opened.
        if (file != null && file.exists()) {
            Log.e("uums", "--- filePath  ---  " + file.getAbsolutePath());
            DialogMaker.showProgress(mContext, "正在上传图片，请稍候...");
            uploading(MerchantApp.getInstance().getFaceUplodUrl(), file);
        } else {
            TipsToast.showSimpleShort(mContext, "未获取到图片，请重新选择", Toast.LENGTH_SHORT);
        }
    }


    public void uploading(String url, File file) {
        MediaType MEDIA_TYPE_MARKDOWN
                = MediaType.parse("application/octet-stream");
        // The file is sent as raw bytes under the form field "file" with its own file name.
        RequestBody fileBody = RequestBody.create(MEDIA_TYPE_MARKDOWN, file);
        MultipartBody multipartBody = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), fileBody)
                .build();
        Request request = new Request.Builder()
                .url(url)
                .post(multipartBody)
                .build();

        // A new client with 60-second connect, read and write timeouts is built for each upload.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .build();

        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("uums", "uploadMultiFile() e=" + e);
                DialogMaker.hidProgress();
                // OkHttp calls back on a background thread, so the toast is posted to the
                // activity's UI thread.
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        TipsToast.showSimpleShort(mContext, "人脸图片上传失败，请检查网络是否能用！", Toast.LENGTH_SHORT);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // Reading the body can throw IOException; the catch below then hides the
                    // progress dialog too, so it is hidden on success and on read or parse
                    // failure.
                    String responseBody = response.body().string();
                    Log.e("uums", responseBody);
                    DialogMaker.hidProgress();
                    FaceUpdateBean bean = GsonUtil.json2bean(responseBody, FaceUpdateBean.class);
                    // A missing bean or data section ends here silently, with no message to the
                    // user.
                    if (bean == null || bean.getData() == null) {
                        return;
                    }
                    Log.e("uums", "" + bean.getData().getUploadFilePath());
                    if (!TextUtils.isEmpty(bean.getData().getUploadFilePath())) {
                        // The update copies the current profile fields from Global.userInfo and
                        // replaces only the image path with the uploaded one.
                        UpdateUserInfoBody tygUpdateUserInfoBean = new UpdateUserInfoBody();
                        UpdateUserInfoBody.Obj obj = new UpdateUserInfoBody.Obj();
                        obj.setBirthday(Global.userInfo.getObj().getBirthday());
                        obj.setEmail(Global.userInfo.getObj().getEmail());
                        obj.setSex(Global.userInfo.getObj().getSex());
                        obj.setImagePath(bean.getData().getUploadFilePath());
                        obj.setNickName(Global.userInfo.getObj().getNickName());
                        obj.setSignture(Global.userInfo.getObj().getSignture());
                        obj.setUserName(Global.userInfo.getObj().getUserName());
                        tygUpdateUserInfoBean.setObj(obj);
                        RxjavaRetrofitNetworkUtils.updateUserInfoServlet(mContext, tygUpdateUserInfoBean);
                    }
                } catch (IOException | JsonParseException e) {
                    // A failure to read or parse the body is logged and the progress dialog is hidden.
                    Log.e("uums", "onResponse() e=" + e);
                    DialogMaker.hidProgress();
                }
            }
        });

    }

}
