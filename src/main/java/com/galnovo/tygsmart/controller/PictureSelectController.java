/*
 * Offers a web screen the choice between taking a photo and picking one from the gallery. The
 * activity result is then turned into a picture address for WebActivity2.onPictureSelected. The
 * camera path stores its target file in a static field that handleResult reads later, so
 * showSelectDialog must run before the result comes back. A second camera choice replaces the
 * earlier file.
 */
package com.galnovo.tygsmart.controller;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.galnovo.tygsmart.ui.mall.WebActivity2;
import com.galnovo.tygsmart.ui.widget.SelectionDialog;
import com.galnovo.tygsmart.util.CameraIntentHelper;

import java.io.File;

/** Lets a web page's user take a picture or pick one from the gallery, and hands the chosen picture back to the page. */
public class PictureSelectController {
    /**
     * The hosting activity must pass results with these codes to handleResult; the camera code is
     * also used for the permission request.
     */
    static final int REQUEST_CAMERA = 101;
    static final int REQUEST_GALLERY = 102;
    /** The file the camera writes the photo taken into. */
    private static File photo;

    public static SelectionDialog showSelectDialog(final Activity activity, int maxPicture) {
        SelectionDialog.Builder builder = new SelectionDialog.Builder(activity);
        builder.setTitle("选择图片");
        builder.setActions(new String[]{"拍照", "从相册选择"});
        builder.setOnClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    // Without camera permission only the request is made and nothing opens; the
                    // user has to pick the option again once permission is granted.
                    if (!PermissionHelper.hasPermission(activity, Manifest.permission.CAMERA)) {
                        PermissionHelper.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
                        return;
                    }
                    // A timestamped name in the app's own pictures folder gives each shot a fresh
                    // file.
                    photo = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "web_" + System.currentTimeMillis() + ".jpg");
                    CameraIntentHelper.openCamera(activity, REQUEST_CAMERA, photo);
                } else {
                    activity.startActivityForResult(new Intent(Intent.ACTION_PICK,
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_GALLERY);
                }
            }
        });
        SelectionDialog dialog = builder.create();
        dialog.show();
        return dialog;
    }

    public static void handleResult(WebActivity2 activity, int requestCode, Intent data) {
        // Camera results read the file the camera was told to write, since that path is known
        // here. Gallery results carry the picked address in the intent's data. A null intent or
        // missing data leads to no call.
        Uri uri = requestCode == REQUEST_CAMERA && photo != null ? Uri.fromFile(photo) : data == null ? null : data.getData();
        if (uri != null) {
            activity.onPictureSelected(uri.toString());
        }
    }
}
