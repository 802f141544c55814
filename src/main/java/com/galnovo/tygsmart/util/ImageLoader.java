/*
 * Loads network images into views with Glide, using one resource as both the loading and the error
 * image. Also draws QR codes with ZXing and shrinks bitmaps. Every load and display overload,
 * whatever its argument order, ends in the same Glide call. compressImage combines a sampled
 * decode with compressBitmap and writes the result as a JPEG file in the app's cache folder.
 */
package com.galnovo.tygsmart.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Images of the older screens: network images through Glide (placeholder while loading or on failure), QR codes, compression. */
public class ImageLoader extends DensityUtil {

    public static void loadImage(ImageView view, String url, int placeholder, Context context) {
        // Glide ties the request to the given context's lifecycle. A null url shows the error
        // placeholder.
        Glide.with(context).load(url).placeholder(placeholder).error(placeholder).into(view);
    }

    public static void loadImage(String url, ImageView view, int placeholder, Context context) {
        loadImage(view, url, placeholder, context);
    }

    public static void display(ImageView view, String url, int placeholder, Context context) {
        loadImage(view, url, placeholder, context);
    }

    public static void display(String url, ImageView view, int placeholder, Context context) {
        loadImage(view, url, placeholder, context);
    }

    public static void displayImage(String url, ImageView view, int placeholder, Context context) {
        loadImage(view, url, placeholder, context);
    }

    public static void load(String url, ImageView view, int placeholder, Context context) {
        loadImage(view, url, placeholder, context);
    }

    /** A black-on-white QR code of the text, or null if it can't be encoded. */
    public static Bitmap createQrCode(String text, int width, int height) {
        try {
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, width, height);
            // The pixel array is filled row-major, one ARGB colour per module cell that the matrix
            // reports for that point.
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        } catch (WriterException | IllegalArgumentException e) {
            return null;
        }
    }

    public static Bitmap createQrBitmap(String text, int width, int height) {
        return createQrCode(text, width, height);
    }

    /** The bitmap scaled down so that its longer side is at most {@code maxSide} pixels. */
    public static Bitmap compressBitmap(Context context, Bitmap bitmap, int maxSide) {
        int longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
        // A bitmap already small enough is returned as the same object, not as a copy.
        if (longer <= maxSide) return bitmap;
        // The scale keeps the aspect ratio. For example, 2000x1500 with maxSide 1280 gives 0.64
        // and a size of 1280x960.
        float scale = maxSide / (float) longer;
        return Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale), true);
    }

    /** A JPEG copy of the image at {@code path}, at most 1280 pixels on its longer side. */
    public static File compressImage(String path) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // Only the bounds are read here, so no pixel memory is allocated for the full image.
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > 2560) options.inSampleSize *= 2;
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) throw new IOException("not an image: " + path);
        // Passing null for the context works because compressBitmap never reads it.
        Bitmap small = compressBitmap(null, bitmap, 1280);
        // Each call creates a new uniquely named file in the cache folder. This method does not
        // delete any file it creates.
        File file = File.createTempFile("compressed", ".jpg", com.galnovo.tygsmart.MerchantApp.getInstance().getCacheDir());
        try (FileOutputStream out = new FileOutputStream(file)) {
            small.compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        return file;
    }

    public static void recycleBitmap(Bitmap bitmap) {
        // Checking isRecycled first lets the same bitmap, or null, be passed more than once
        // without error.
        if (bitmap != null && !bitmap.isRecycled()) bitmap.recycle();
    }
}
