package com.galnovo.tygsmart.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/** Picks a picture from the gallery and turns what was picked into a file of a size fit to upload. */
public class PhotoUtil {
    private static final int MAX_SIDE = 1280;

    public static void openPhotos(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, requestCode);
    }

    /** The file path of a picked content Uri; a copy in the cache when the provider names no file. */
    public static String getPhotoPathByLocalUri(Context context, Intent data) {
        try (Cursor c = context.getContentResolver().query(data.getData(), new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            if (c != null && c.moveToFirst() && c.getString(0) != null && new File(c.getString(0)).exists()) {
                return c.getString(0);
            }
        } catch (Exception ignored) {
        }
        File copy = new File(context.getCacheDir(), "picked_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = context.getContentResolver().openInputStream(data.getData());
             OutputStream out = new FileOutputStream(copy)) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return copy.getAbsolutePath();
        } catch (Exception e) {
            return "";
        }
    }

    /** The picture itself, or a scaled-down JPEG copy when a side is longer than MAX_SIDE. */
    public static File getSuitablePhoto(Context context, File file) {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), o);
        int side = Math.max(o.outWidth, o.outHeight);
        if (side <= MAX_SIDE) {
            return file;
        }
        o = new BitmapFactory.Options();
        o.inSampleSize = Integer.highestOneBit((side - 1) / MAX_SIDE) * 2;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), o);
        File small = new File(context.getCacheDir(), "suitable_" + file.getName());
        try (OutputStream out = new FileOutputStream(small)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
            return small;
        } catch (Exception e) {
            return file;
        }
    }
}
