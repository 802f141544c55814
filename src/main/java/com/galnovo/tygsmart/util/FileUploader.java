/*
 * Sends one file with OkHttp on a new thread and reports the outcome through every listener
 * callback name in a fixed order. The start callbacks run on the calling thread. All later
 * callbacks run on the upload thread, so screens must switch to the main thread before touching
 * views. There is no progress during the transfer: progress is only 100 on success or 0 on
 * failure.
 */
package com.galnovo.tygsmart.util;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Uploads one file (multipart, part "file", with the given form fields) on a thread of its own and
 * tells the listener how it went: result 1 and the server's answer on success, 0 and the error
 * otherwise. The screens name the callbacks differently; each overrides its own.
 */
public class FileUploader {
    public static final int RESULT_OK = 1, RESULT_FAILED = 0;
    private static final OkHttpClient CLIENT = new OkHttpClient();
    /**
     * The default listener implements nothing, so upload works even when setUploadListener was
     * never called.
     */
    private UploadListener listener = new UploadListener() { };

    public interface UploadListener {
        default void onUploadStart(String key, int state) {
        }

        default void onStateChanged(String key, int state) {
        }

        default void onUploadStateChanged(String key, int state) {
        }

        default void onProgress(String key, int progress) {
        }

        default void onUploadProgress(String key, int progress) {
        }

        default void onResult(String key, int result, String message) {
        }

        default void onUploadResult(String key, int result, String message) {
        }

        default void onUploadFinished(String key, int result, String message) {
        }

        default void onUploadError(String key, int result) {
        }
    }

    public void setUploadListener(UploadListener listener) {
        this.listener = listener;
    }

    public void upload(String path, String key, String url, Map<String, String> fields) {
        upload(new File(path), key, url, fields);
    }

    public void upload(final File file, final String key, final String url, final Map<String, String> fields) {
        listener.onUploadStart(key, 0);
        listener.onStateChanged(key, 0);
        listener.onUploadStateChanged(key, 0);
        // A new thread is started for each upload. The thread name carries the key.
        new Thread(() -> {
            int result = RESULT_FAILED;
            String message;
            try {
                MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                        .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), file));
                if (fields != null) {
                    for (Map.Entry<String, String> f : fields.entrySet()) body.addFormDataPart(f.getKey(), f.getValue());
                }
                // Request.Builder.url throws IllegalArgumentException for a malformed url. That
                // exception is caught below and reported as a failure.
                try (Response response = CLIENT.newCall(new Request.Builder().url(url).post(body.build()).build()).execute()) {
                    // The body is read even for a non-2xx answer, so a failure can still carry the
                    // server's text in message.
                    message = response.body() == null ? "" : response.body().string();
                    if (response.isSuccessful()) result = RESULT_OK;
                }
            } catch (IOException | IllegalArgumentException e) {
                // String.valueOf turns a null exception message into the text "null".
                message = String.valueOf(e.getMessage());
            }
            // For example, a 500 answer gives progress 0, then onUploadError with 0, then the
            // three result callbacks with 0 and the body.
            listener.onProgress(key, result == RESULT_OK ? 100 : 0);
            listener.onUploadProgress(key, result == RESULT_OK ? 100 : 0);
            // onUploadError comes before the result callbacks and receives only the key and the
            // result code.
            if (result != RESULT_OK) listener.onUploadError(key, result);
            listener.onResult(key, result, message);
            listener.onUploadResult(key, result, message);
            listener.onUploadFinished(key, result, message);
        }, "upload-" + key).start();
    }
}
