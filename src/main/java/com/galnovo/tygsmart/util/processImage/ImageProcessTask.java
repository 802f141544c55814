/*
 * doInBackground writes two JPEG copies, uploads them one after the other and reports progress at
 * 20, 40, 80 and 100. onProgressUpdate and onPostExecute pass these steps to the callback on the
 * main thread. Any exception is caught, its message is kept in error and null is returned, so
 * onPostExecute calls onError instead of onSuccess.
 */
package com.galnovo.tygsmart.util.processImage;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.galnovo.tygsmart.MerchantApp;
import com.galnovo.tygsmart.callback.ImageProcessCallback;
import com.galnovo.tygsmart.network.response.FaceUpdateBean;
import com.galnovo.tygsmart.util.GsonUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Shrinks a photo (at most 1280 px) and a thumbnail (at most 240 px) into the cache folder, uploads
 * both to the file server and reports the two stored paths. execute(sourcePath, cacheFolder).
 */
public class ImageProcessTask extends AsyncTask<String, Integer, String[]> {
    private final ImageProcessCallback callback;
    /**
     * Set only when doInBackground fails and returns null; onPostExecute passes it to onError.
     */
    private String error;

    public ImageProcessTask(ImageProcessCallback callback) {
        this.callback = callback;
    }

    @Override
    protected String[] doInBackground(String... params) {
        try {
            File source = new File(params[0]);
            // With no second argument, or a null one, the files are written next to the source.
            File folder = new File(params.length > 1 && params[1] != null ? params[1] : source.getParent());
            // If the folder cannot be created, writing the file below throws, and the task ends in
            // onError.
            folder.mkdirs();
            // The output name comes from the source name: "a.png" gives "album_a.png.jpg". Running
            // again on the same source overwrites the file.
            File picture = shrink(source, new File(folder, "album_" + source.getName() + ".jpg"), 1280);
            publishProgress(20);
            File thumbnail = shrink(source, new File(folder, "album_thumb_" + source.getName() + ".jpg"), 240);
            publishProgress(40);
            String pic = upload(picture);
            publishProgress(80);
            String thumb = upload(thumbnail);
            publishProgress(100);
            return new String[]{pic, thumb};
        } catch (Exception e) {
            // An exception without a message is replaced by a generic failure text.
            error = e.getMessage() == null ? "图片处理失败" : e.getMessage();
            return null;
        }
    }

    private static File shrink(File source, File target, int maxSide) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        // This first decode reads only the dimensions and allocates no pixels.
        BitmapFactory.decodeFile(source.getAbsolutePath(), bounds);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        // The power-of-two sample size doubles until the longest side fits. A 4000 px side with
        // maxSide 1280 goes 1, 2, 4, because 4000 is more than 2560 but not more than 5120, so the
        // decoded side is about 1000 px. If the file cannot be decoded, outWidth is -1, the loop
        // stops at 1 and the decode below returns null.
        while (Math.max(bounds.outWidth, bounds.outHeight) > maxSide * options.inSampleSize) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(source.getAbsolutePath(), options);
        if (bitmap == null) {
            throw new IOException("无法读取图片");
        }
        try (FileOutputStream out = new FileOutputStream(target)) {
            // Saved as JPEG at quality 85, whatever the source format was.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
        }
        return target;
    }

    private static String upload(File file) throws IOException {
        MultipartBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(),
                        RequestBody.create(MediaType.parse("application/octet-stream"), file))
                .build();
        // Each upload builds its own client with 60-second connect, read and write timeouts.
        OkHttpClient client = new OkHttpClient.Builder().connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS).writeTimeout(60, TimeUnit.SECONDS).build();
        Request request = new Request.Builder().url(MerchantApp.getInstance().getFaceUplodUrl()).post(body).build();
        try (Response response = client.newCall(request).execute()) {
            // The body is parsed whatever the HTTP status is. Missing data or an empty stored path
            // becomes an IOException, which ends the whole task in onError.
            FaceUpdateBean bean = GsonUtil.json2bean(response.body().string(), FaceUpdateBean.class);
            if (bean == null || bean.getData() == null || TextUtils.isEmpty(bean.getData().getUploadFilePath())) {
                throw new IOException("图片上传失败");
            }
            return bean.getData().getUploadFilePath();
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        // Runs on the main thread and passes the single percentage on to the callback.
        callback.onProgress(values[0]);
    }

    @Override
    protected void onPostExecute(String[] paths) {
        if (paths == null) {
            callback.onError(error);
        } else {
            // paths[0] is the stored path of the large picture and paths[1] that of the thumbnail,
            // as returned by doInBackground.
            callback.onSuccess(paths[0], paths[1]);
        }
    }
}
