package com.galnovo.tygsmart.controller;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.webkit.ValueCallback;

import androidx.core.content.FileProvider;

import com.galnovo.tygsmart.util.PhotoUtil;

import java.io.File;

/**
 * The picture a web page asks for (its file chooser): a photo taken or one from the gallery goes
 * back to the page's callback; nothing (null) when the user cancels or refuses the camera.
 * The activity forwards its results: request 1 the camera, 2 the gallery; it asks for the camera
 * with request 3 (the static calls) or 1003 (the instance calls).
 */
public class ImagePicker {
    public static final int REQUEST_CAMERA = 1, REQUEST_GALLERY = 2, REQUEST_PERMISSION = 3, REQUEST_CAMERA_PERMISSION = 1003;
    private static final ImagePicker INSTANCE = new ImagePicker();

    public ValueCallback<Uri> singleCallback, uploadMessage;
    public ValueCallback<Uri[]> multiCallback, uploadMessageAboveL;
    private File photo;

    public static ImagePicker getInstance() {
        return INSTANCE;
    }

    public static ImagePicker getInstance(Context context) {
        return INSTANCE;
    }

    public static void setFileCallback(ValueCallback<Uri> callback) {
        INSTANCE.singleCallback = callback;
    }

    public static void setFilesCallback(ValueCallback<Uri[]> callback) {
        INSTANCE.multiCallback = callback;
    }

    public static void openPicker(Context context) {
        if (context instanceof Activity) INSTANCE.showChooser((Activity) context);
        else INSTANCE.deliver(null);
    }

    /** Take a photo or pick one from the gallery; backing out answers the page with nothing. */
    public void showChooser(final Activity activity) {
        new AlertDialog.Builder(activity)
                .setItems(new String[]{"拍照", "从相册选择"}, (d, which) -> {
                    if (which == 0) openCamera(activity);
                    else PhotoUtil.openPhotos(activity, REQUEST_GALLERY);
                })
                .setOnCancelListener(d -> deliver(null))
                .show();
    }

    public void openCamera(Activity activity) {
        if (!PermissionHelper.hasPermission(activity, Manifest.permission.CAMERA)) {
            PermissionHelper.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION);
            return;
        }
        photo = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "web_" + System.currentTimeMillis() + ".jpg");
        Uri out = FileProvider.getUriForFile(activity, "com.galnovo.tygsmart.fileprovider", photo);
        activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, out)
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION), REQUEST_CAMERA);
    }

    /** Camera ({@code fromCamera}: the photo just taken) or gallery ({@code uri}) result for the page. */
    public static void handlePicture(Context context, boolean fromCamera, Uri uri) {
        INSTANCE.deliver(fromCamera ? (INSTANCE.photo == null ? null : Uri.fromFile(INSTANCE.photo)) : uri);
    }

    public static void handleResult(Context context, boolean fromCamera, Uri uri) {
        handlePicture(context, fromCamera, uri);
    }

    /** The camera was refused: the page gets nothing. */
    public static void onPermissionResult(Context context) {
        INSTANCE.deliver(null);
    }

    public static void onCameraPermissionResult(Context context) {
        onPermissionResult(context);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CAMERA && requestCode != REQUEST_GALLERY) return;
        if (resultCode != Activity.RESULT_OK) deliver(null);
        else handlePicture(null, requestCode == REQUEST_CAMERA, data == null ? null : data.getData());
    }

    /** The file path of a picture picked from the gallery. */
    public String getPickedPath(Intent data) {
        return data == null || data.getData() == null ? null : PhotoUtil.getPhotoPathByLocalUri(com.galnovo.tygsmart.MerchantApp.getInstance(), data);
    }

    private void deliver(Uri uri) {
        for (ValueCallback<Uri> c : new ValueCallback[]{singleCallback, uploadMessage}) if (c != null) c.onReceiveValue(uri);
        for (ValueCallback<Uri[]> c : new ValueCallback[]{multiCallback, uploadMessageAboveL}) {
            if (c != null) c.onReceiveValue(uri == null ? null : new Uri[]{uri});
        }
        singleCallback = uploadMessage = null;
        multiCallback = uploadMessageAboveL = null;
    }
}
