package com.galnovo.tygsmart.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** The camera and the gallery for the older screens' photos. */
public class CameraIntentHelper {

    /** The camera writes its photo into {@code file}; the result comes back with {@code requestCode}. */
    public static void openCamera(Activity activity, int requestCode, File file) {
        Uri out = FileProvider.getUriForFile(activity, "com.galnovo.tygsmart.fileprovider", file);
        activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, out)
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION), requestCode);
    }

    public static void startCamera(Activity activity, int requestCode, File file) {
        openCamera(activity, requestCode, file);
    }

    public static void startGallery(Activity activity, int requestCode) {
        PhotoUtil.openPhotos(activity, requestCode);
    }

    /** The file path of the picture the gallery returned. */
    public static String getGalleryPath(Context context, Intent data) {
        return data == null || data.getData() == null ? "" : PhotoUtil.getPhotoPathByLocalUri(context, data);
    }

    /** The photo taken, scaled down when it is large. */
    public static File getCameraFile(Context context, File file) {
        return PhotoUtil.getSuitablePhoto(context, file);
    }

    /** A copy of the photo in the app's pictures folder, which outlives the temp file. */
    public static File copyToAlbum(Context context, File file) {
        File copy = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "album_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = new FileInputStream(file); OutputStream out = new FileOutputStream(copy)) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return copy;
        } catch (IOException e) {
            return file;
        }
    }
}
