package com.galnovo.tygsmart.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Environment;

import java.io.File;

/**
 * The face screens' photo: taken with the camera (result 100, the file is getPhotoFile()) or
 * picked from the gallery (result 102). photoPickState is 1 once a photo was asked for, so the
 * face list reloads when shown again.
 */
public class FileUtils {
    public static final int REQUEST_CAMERA = 100, REQUEST_GALLERY = 102;
    public static int photoPickState;
    private File photoFile;

    public void pickPhoto(final Activity activity) {
        new AlertDialog.Builder(activity).setItems(new String[]{"拍照", "从相册选择"}, (d, which) -> {
            photoPickState = 1;
            if (which == 0) {
                photoFile = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "face_" + System.currentTimeMillis() + ".jpg");
                CameraIntentHelper.openCamera(activity, REQUEST_CAMERA, photoFile);
            } else {
                PhotoUtil.openPhotos(activity, REQUEST_GALLERY);
            }
        }).show();
    }

    public File getPhotoFile() {
        return photoFile;
    }
}
