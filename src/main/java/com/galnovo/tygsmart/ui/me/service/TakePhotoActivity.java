/*
 * Shows a live camera preview, starting with the front camera, lets the user toggle between front
 * and back, and on the shutter button autofocuses, then captures one JPEG. Surface callbacks open
 * the camera when the preview surface is created and release it when it is destroyed, and
 * onDestroy releases it too. The shared camera field holds the open camera and is null between a
 * close and the next open. The captured bytes are decoded, rotated by facing, written to a temp
 * file, and the file's path is posted on EventBus before the activity finishes.
 */
package com.galnovo.tygsmart.ui.me.service;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.ui.SlideBaseActivity;
import com.galnovo.tygsmart.util.ALLEvents;
import com.galnovo.tygsmart.util.FileCache;
import com.galnovo.tygsmart.util.dialog.TipsToast;

import de.greenrobot.event.EventBus;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class TakePhotoActivity extends SlideBaseActivity {

    private final String TAG = getClass().getSimpleName();

    public static final int CAMERA_CODE = 101;
    private SurfaceView cameraPreview;
    private SurfaceHolder mSurfaceHolder;
    private ImageView take_switch_iv;
    private ImageView take_photo_iv;
    /**
     * Destination of the capture, named with the current milliseconds when the activity is
     * created, so a second capture in the same screen overwrites the same file.
     */
    private File mPictureTempFile;

    /**
     * Currently open camera, or null after closeCamera; openCamera replaces it.
     */
    private Camera camera;
    /**
     * Facing constant, passed as-is to Camera.open as the camera index; saveImage also uses it to
     * choose the rotation.
     */
    private int cameraId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addCommonLayout(R.layout.take_photo_layout, "人脸拍照");

        cameraPreview = findViewById(R.id.camera_preview);

        mSurfaceHolder = cameraPreview.getHolder();
        //点击切换摄像头
        take_switch_iv = findViewById(R.id.take_switch_iv);
        take_switch_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchCamera();
            }
        });
        //点击拍照
        take_photo_iv = findViewById(R.id.take_photo_iv);
        take_photo_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //先自动聚焦
                camera.autoFocus(new Camera.AutoFocusCallback() {
                    @Override
                    public void onAutoFocus(boolean success, Camera camera) {
                        //拍照
                        camera.takePicture(null, null, new Camera.PictureCallback() {
                            @Override
                            public void onPictureTaken(byte[] data, Camera camera) {
                                //获取照片字节数组，保存文件
                                saveImage(data);
                            }
                        });
                    }
                });
            }
        });

        mPictureTempFile = FileCache.getInstance().GenerateImageFile((System.currentTimeMillis() + "_upload_tem_file.jpg"));

        // The front camera is the first one opened, because surfaceCreated reads this field.
        cameraId = Camera.CameraInfo.CAMERA_FACING_FRONT;
        mSurfaceHolder.addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // The camera is opened only once the surface exists, since setPreviewDisplay needs
                // a ready holder.
                openCamera(cameraId);
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                holder.setFixedSize(width, height);
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                // Releases the camera whenever the surface goes away, for example when the screen
                // is hidden; surfaceCreated opens it again.
                closeCamera();
            }
        });
    }


    /**
     * 切换摄像头
     */
    private void switchCamera() {
        //切换镜头id
        if (cameraId == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            cameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
        } else {
            cameraId = Camera.CameraInfo.CAMERA_FACING_FRONT;
        }
        //关闭摄像头
        closeCamera();
        //等待500毫秒释放资源
        try {
            // This runs in the click handler, so it blocks the main thread for 500 ms; an
            // interrupt is rethrown unchecked.
            Thread.sleep(500);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }

        //打开摄像头
        openCamera(cameraId);
    }

    /**
     * 打开摄像头并开始预览
     */
    private void openCamera(int cameraId) {
        camera = Camera.open(cameraId);
        // The parameters are read and written back unchanged.
        Camera.Parameters parameters = camera.getParameters();
        camera.setParameters(parameters);
        // Turns the landscape sensor preview 90 degrees for a portrait screen.
        camera.setDisplayOrientation(90);
        try {
            camera.setPreviewDisplay(mSurfaceHolder);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        camera.startPreview();
    }

    private void closeCamera() {
        // The null check makes a second call do nothing, so surfaceDestroyed and onDestroy can
        // both call it.
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /**
     * 获取字节数组，保存文件
     */
    private void saveImage(byte[] data) {
        try {
            Bitmap sourceBitmap = BitmapFactory.decodeByteArray(data, 0, data.length);

            Matrix matrix = new Matrix();
            matrix.reset();

            // Front images are turned 270 degrees and back images 90, so a 640x480 JPEG becomes
            // 480x640 upright.
            if (cameraId == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                //手机前置摄像头
                matrix.postRotate(270);
            } else {
                //手机后置摄像头
                matrix.postRotate(90);
            }
            Bitmap latestBitmap = Bitmap.createBitmap(sourceBitmap, 0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight(), matrix, true);
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(mPictureTempFile));
            try {
                latestBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            } finally {
                // Closing in finally releases the file even if compress throws.
                bos.close();
            }

        } catch (IOException e) {
            e.printStackTrace();
            TipsToast.showSimpleShort(this, "拍照出错，请稍后再试！", Toast.LENGTH_SHORT);
            return;
        }

        if (mPictureTempFile != null) {
            //拍摄完成后生成的文件，通过事件发送文件路径
            EventBus.getDefault().post(new ALLEvents.TygAddFace(mPictureTempFile.getAbsolutePath()));
            finish();
        } else {
            TipsToast.showSimpleShort(this, "拍照出错，请稍后再试！", Toast.LENGTH_SHORT);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        closeCamera();
    }
}
