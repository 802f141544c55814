package com.galnovo.tygsmart.callback;

/** Hears how an ImageProcessTask gets on: progress 0..100, then the uploaded picture and thumbnail, or an error. */
public interface ImageProcessCallback {
    void onProgress(int progress);

    void onSuccess(String picPath, String thumpicPath);

    void onError(String errorMsg);
}
