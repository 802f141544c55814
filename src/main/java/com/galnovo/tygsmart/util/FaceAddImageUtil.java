package com.galnovo.tygsmart.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Prepares a face photo for upload: a JPEG scaled down to at most 800 pixels on its longer side,
 * written next to the original. source is 1 for the camera and 2 for the gallery (it names the
 * copy). Returns null when there is no readable picture.
 */
public class FaceAddImageUtil {
    private static final int MAX_SIDE = 800;

    public static File getFileRequestFile(String path, int source) {
        if (path == null) {
            return null;
        }
        File in = new File(path);
        if (!in.exists()) {
            return null;
        }
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, o);
        int sample = 1;
        while (Math.max(o.outWidth, o.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        o = new BitmapFactory.Options();
        o.inSampleSize = sample;
        Bitmap bmp = BitmapFactory.decodeFile(path, o);
        if (bmp == null) {
            return null;
        }
        File out = new File(in.getParentFile(), "face_" + source + "_" + in.getName().replaceAll("\\.\\w+$", "") + ".jpg");
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bmp.compress(Bitmap.CompressFormat.JPEG, 85, fos);
            return out;
        } catch (Exception e) {
            return in;
        }
    }
}
