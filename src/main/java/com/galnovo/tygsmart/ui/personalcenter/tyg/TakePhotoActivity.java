/*
 * Takes a face photo: a live camera preview is drawn on a SurfaceView, and the shutter button
 * autofocuses and captures a JPEG. The camera opens when the preview surface is created and is
 * released when the surface is destroyed or the activity is destroyed. The switch button toggles
 * cameraId between front and back and reopens the camera. The captured image is rotated upright
 * and written to a temp file. Its path is then posted as an ImagePathEvent on the default EventBus
 * and the screen closes; if writing fails, a toast is shown and the screen stays open.
 */
package com.galnovo.tygsmart.ui.personalcenter.tyg;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.ui.SlideBaseActivity;
import com.galnovo.tygsmart.util.dialog.TipsToast;
import com.galnovo.tygsmart.util.AppEvents;
import com.galnovo.tygsmart.util.TempFileManager;

import de.greenrobot.event.EventBus;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class TakePhotoActivity extends SlideBaseActivity {

    public static final int REQUEST_CODE = 0x0065;

    private SurfaceView previewView;
    private SurfaceHolder surfaceHolder;
    private ImageView switchCameraIv;
    private ImageView takePhotoIv;
    /**
     * One file per activity instance, named from the creation time in milliseconds. A retake in
     * the same instance overwrites it.
     */
    private File photoFile;
    private Camera camera;
    /**
     * Passed to Camera.open. savePhoto also reads it to choose the rotation.
     */
    private int cameraId;
    private final String className = getClass().getSimpleName();

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.take_photo_layout);
        setCustomTitle("人脸拍照");
        previewView = findViewById(R.id.camera_preview);
        surfaceHolder = previewView.getHolder();

        switchCameraIv = findViewById(R.id.take_switch_iv);
        switchCameraIv.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                switchCamera();
            }
        });

        takePhotoIv = findViewById(R.id.take_photo_iv);
        takePhotoIv.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // The picture is taken once autofocus reports back, whether or not focus
                // succeeded.
                camera.autoFocus(new Camera.AutoFocusCallback() {
                    @Override public void onAutoFocus(boolean success, Camera camera) {
                        // Only the JPEG callback is given, so data holds compressed JPEG bytes.
                        camera.takePicture(null, null, new Camera.PictureCallback() {
                            @Override public void onPictureTaken(byte[] data, Camera camera) {
                                savePhoto(data);
                            }
                        });
                    }
                });
            }
        });

        photoFile = TempFileManager.getInstance().getFile(System.currentTimeMillis() + "_upload_tem_file.jpg");
        // The screen starts with the front camera.
        cameraId = 1;

        surfaceHolder.addCallback(new SurfaceHolder.Callback() {

            @Override public void surfaceCreated(@NonNull SurfaceHolder holder) {
                openCamera(cameraId);
            }

            @Override
            public void surfaceChanged(@NonNull SurfaceHolder holder, int format, int width, int height) {
                holder.setFixedSize(width, height);
            }

            @Override public void surfaceDestroyed(@NonNull SurfaceHolder holder) {
                // Frees the camera whenever the surface goes away. surfaceCreated reopens it when
                // the surface returns.
                releaseCamera();
            }
        });
    }

    /**
     * Flips the id, releases the current camera, waits 500 ms on the calling thread, then opens
     * the other camera on the same surface holder.
     */
    private void switchCamera() {
        if (cameraId == 1) {//1前置，0后置
            cameraId = 0;
        } else {
            cameraId = 1;
        }
        releaseCamera();
        try {
            Thread.sleep(500);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        openCamera(cameraId);
    }

    /**
     * Reads the parameters and writes them back unchanged, then rotates the preview 90 degrees for
     * portrait. The preview is bound to surfaceHolder, so this must run after the surface exists.
     * An IOException from binding is rethrown unchecked.
     */
    private void openCamera(int cameraId) {
        camera = Camera.open(cameraId);
        Camera.Parameters parameters = camera.getParameters();
        camera.setParameters(parameters);
        camera.setDisplayOrientation(90);
        try {
            camera.setPreviewDisplay(surfaceHolder);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        camera.startPreview();
    }

    /**
     * Also releases here in case the surface callback did not already do so. The null check in
     * releaseCamera makes a second release a no-op.
     */
    @Override protected void onDestroy() {
        super.onDestroy();
        releaseCamera();
    }

    private void releaseCamera() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /**
     * Decodes the JPEG and rotates it 270 degrees for the front camera or 90 for the back. It then
     * re-encodes at quality 100 into photoFile. Example: a 640x480 front capture becomes 480x640.
     * saved is true only when compress returned true and no IOException occurred.
     */
    private void savePhoto(byte[] data) {
        Bitmap bitmap = null;
        boolean saved = false;
        try {
            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            Matrix matrix = new Matrix();
            matrix.reset();
            if (cameraId == 1) {
                matrix.postRotate(270);
            } else {
                matrix.postRotate(90);
            }
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(photoFile));
            boolean written;
            try {
                written = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            } finally {
                bos.close();
            }
            saved = written;
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The event is posted and the screen closes only when the photo was written.
        if (saved && photoFile != null) {
            EventBus.getDefault().post(new AppEvents.ImagePathEvent(photoFile.getAbsolutePath()));
            this.finish();
        } else {
            TipsToast.showSimpleShort(this, "拍照出错，请稍后再试！", 0);
        }
    }
}
