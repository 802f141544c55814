/*
 * QR code scanning screen that shows a camera preview, decodes codes and returns the text to the
 * caller. The camera is opened only after the preview surface exists and, on Android M and later,
 * after camera permission is granted; a CaptureActivityHandler then decodes frames and calls
 * handleDecode, which puts the text under SCAN_RESULT_KEY with RESULT_OK and finishes. onPause
 * stops the decode handler and closes the camera driver, and onResume sets the surface up again.
 * While resumed the activity listens to XMPPReceiver for connectivity changes, which toggle a
 * no-network mask and decide whether decoded results are returned. In bind mode a title-bar button
 * either returns an empty result or opens the manual device-add screen.
 */
package com.galnovo.tygsmart.ui.common;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.callback.ZxingHandlerInterface;
import com.google.zxing.camera.CameraManager;
import com.google.zxing.decoding.CaptureActivityHandler;
import com.google.zxing.decoding.InactivityTimer;
import com.google.zxing.view.ViewfinderView;
import com.galnovo.tygsmart.MerchantApp;
import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.controller.StatisticsController;
import com.galnovo.tygsmart.controller.PermissionHelper;
import com.galnovo.tygsmart.receiver.XMPPReceiver;
import com.galnovo.tygsmart.ui.SlideBaseActivity;
import com.galnovo.tygsmart.ui.intelligentdevice.IntelligentDeviceActivity;
import com.galnovo.tygsmart.ui.intelligentdevice.IntelligentDeviceAddActivity;
import com.galnovo.tygsmart.ui.widget.CustomDialog;
import com.galnovo.tygsmart.util.LogUtil;
import com.galnovo.tygsmart.util.NetworkUtil;

import java.io.IOException;
import java.util.Vector;

/**
 * 扫一扫界面
 *
 */
public class ScanerActivity extends SlideBaseActivity implements
        DialogInterface.OnCancelListener, DialogInterface.OnDismissListener, SurfaceHolder.Callback,
        ZxingHandlerInterface, XMPPReceiver.ConnectivityListener {
    public static final String TAG = "ScanerActivity";
    /**
     * Volume on the 0.0 to 1.0 scale, applied to both left and right channels of the beep player.
     */
    private static final float BEEP_VOLUME = 0.10f;
    private static final long VIBRATE_DURATION = 200L;
    /**
     * Used as the camera permission request code; onRequestPermissionsResult only reacts to this
     * value (1).
     */
    private final int mode = 1;
    Button actionButton;
    int switchType;
    boolean forBind;
    boolean forBindTitle;
    boolean cloudIntercom;
    private CaptureActivityHandler captureHandler;
    private ViewfinderView viewfinderView;
    /**
     * True once a camera open has been started for the current surface; reset in surfaceDestroyed,
     * and it keeps the camera from being opened twice.
     */
    private boolean cameraStarted;
    private InactivityTimer inactivityTimer;
    private MediaPlayer mediaPlayer;
    private boolean playBeep;
    private boolean vibrateEnabled = true;
    private CustomDialog permissionDialog = null;
    private RelativeLayout noNetworkMask;

    // 扫描结果保存名称
    public static final String SCAN_RESULT_KEY = "scan_reuslt";
    public static final int REQUEST_CODE = 10;

    private Vector<BarcodeFormat> decodeFormats;
    private String characterSet;
    /**
     * Holds the surface from surfaceCreated while the permission request is pending, so the grant
     * callback can open the camera on it.
     */
    private SurfaceHolder surfaceHolder;

    // 网络状态
    boolean networkAvailable = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // 设置为需要登录的界面
        setLoginCheck(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_scan);

        // Default result; it stays RESULT_CANCELED unless a successful decode or the phone-number
        // button replaces it.
        setResult(RESULT_CANCELED);

        // 初始化相机
        CameraManager.init(getApplication());
        viewfinderView = findViewById(R.id.viewfinder_content);
        cameraStarted = false;
        inactivityTimer = new InactivityTimer(this);

        // Must run before the title is chosen, because forBindTitle decides between the two
        // titles.
        readIntentExtras();

        if (forBindTitle) {
            setCustomTitle("添加设备");
        } else {
            setCustomTitle("扫一扫");
        }

        // Must be found before updateNetworkState, which changes its visibility.
        noNetworkMask = findViewById(R.id.rl_noNetworkMask);
        updateNetworkState();
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        // Missing extras fall back to 0 and false, which means plain scan mode with no title
        // buttons.
        switchType = intent.getIntExtra("intent_key_switch", 0);
        forBind = intent.getBooleanExtra("intent_key_for_bind", false);
        forBindTitle = intent.getBooleanExtra("intent_key_for_bind_title", false);
        cloudIntercom = intent.getBooleanExtra("intent_key_scan_for_cloud_intercom", false);
        LogUtil.d(TAG, "当前状态为：" + forBind);
        if (forBind) {
            setupTitleButtons();
        }
    }

    /**
     * 头部按钮设置
     */
    private void setupTitleButtons() {
        View v = View.inflate(this, R.layout.title_bar_btns, null);
        titleCustom.addView(v);
        actionButton = findViewById(R.id.btn_one);
        // Manual-add mode shows the title container and opens the add screen; the other bind mode
        // hides the container and returns to the caller.
        if (forBindTitle) {
            titleCustom.setVisibility(View.VISIBLE);
            actionButton.setText("手动添加");
        } else {
            titleCustom.setVisibility(View.GONE);
            actionButton.setText("手机号");
        }

        actionButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!forBindTitle) {
                    // 统计手机号按钮点击数
                    StatisticsController.getInstance().onEvent("click13", "【手机号】关联住按房点击数");
                    Bundle bundle = new Bundle();
                    bundle.putInt("intent_key_switch", switchType);
                    bundle.putBoolean("intent_key_scan_for_cloud_intercom", cloudIntercom);
                    bundle.putBoolean("intent_key_for_bind_title", forBindTitle);
                    bundle.putString("householdSerial", getIntent().getStringExtra("householdSerial"));
                    // An empty string under SCAN_RESULT_KEY, with RESULT_OK, is what the caller
                    // receives for this button instead of decoded text.
                    bundle.putString(SCAN_RESULT_KEY, "");
                    // Extras are added to the launching intent itself, so the caller gets the
                    // original extras together with these values.
                    setResult(RESULT_OK, getIntent().putExtras(bundle));
                    finish();
                } else {
                    // Opens the add screen without finishing, so the scanner stays on the back
                    // stack underneath it.
                    IntelligentDeviceAddActivity.start(ScanerActivity.this, getIntent().getStringExtra("householdSerial"), false, "", "");
                }

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        setupSurface();
        // Added here and removed in onPause, so connectivity callbacks arrive only while the
        // screen is in the foreground.
        XMPPReceiver.listeners.add(this);
        // Static flag from IntelligentDeviceActivity; when it is set, coming back to this screen
        // closes it immediately.
        if (IntelligentDeviceActivity.pendingRefresh) {
            finish();
        }
    }

    /**
     * init surface
     */
    private void setupSurface() {
        SurfaceView surfaceView = findViewById(R.id.scanner_view);
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        // When the surface survived the pause, surfaceCreated will not fire again, so the camera
        // is opened directly; otherwise the callback opens it once the surface is ready.
        if (cameraStarted) {
            openCamera(surfaceHolder);
        } else {
            surfaceHolder.addCallback(this);
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        // Null formats and character set are passed on to CaptureActivityHandler when it is
        // created in openCamera.
        decodeFormats = null;
        characterSet = null;
        playBeep = true;
        AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
        // Silent or vibrate ringer modes turn the beep off; vibration is controlled separately by
        // vibrateEnabled.
        if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            playBeep = false;
        }
        initBeep();
    }

    /**
     * init Beep
     */
    private void initBeep() {
        // The player is built once and reused across resumes until onDestroy releases it.
        if (playBeep && mediaPlayer == null) {
            // 提示音在音乐流上播放
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(beepListener);
            AssetFileDescriptor file = getResources().openRawResourceFd(R.raw.beep);
            try {
                mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
                file.close();
                mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
                mediaPlayer.prepare();
            } catch (IOException e) {
                // With no player, playBeepAndVibrate skips the sound but still vibrates.
                mediaPlayer = null;
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The decode handler is stopped before the driver is closed, and it is nulled so the next
        // openCamera builds a fresh one.
        if (captureHandler != null) {
            captureHandler.quitSynchronously();
            captureHandler = null;
        }
        if (CameraManager.get() != null) {
            CameraManager.get().closeDriver();
        }
        XMPPReceiver.listeners.remove(this);
    }

    @Override
    protected void onDestroy() {
        inactivityTimer.shutdown();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        dismissCustomDialog(permissionDialog);
        super.onDestroy();
    }

    @Override
    public void handleDecode(Result obj, Bitmap barcode) {
        // Restarts the inactivity timer on every decode, including decodes that are dropped while
        // offline.
        inactivityTimer.onActivity();
        // Offline, the result is discarded with no beep and the screen stays open;
        // onNetworkChanged restarts the preview when the connection returns.
        if (!networkAvailable) {
            LogUtil.d(TAG, "没有网络，不返回扫描结果");
            return;
        }
        playBeepAndVibrate();
        String rawResult = obj.getText();
        // Empty text shows a tip and finishes with the RESULT_CANCELED set in onCreate.
        if (TextUtils.isEmpty(rawResult)) {
            showTips("扫描失败");
        } else {
            Bundle bundle = new Bundle();
            bundle.putString(SCAN_RESULT_KEY, rawResult);
            setResult(RESULT_OK, getIntent().putExtras(bundle));
        }
        finish();
    }

    // 开启相机
    private void openCamera(SurfaceHolder surfaceHolder) {
        try {
            CameraManager.get().openDriver(surfaceHolder);
        } catch (IOException ioe) {
            // A failed open shows a tip, returns and leaves captureHandler null, so no decoding runs
            // and getHandler returns null.
            showTips("相机打开失败");
            return;
        } catch (RuntimeException e) {
            showTips("相机打开失败");
            return;
        }
        // Created only when absent; together with the reset in onPause this gives one handler per
        // camera session.
        if (captureHandler == null) {
            captureHandler = new CaptureActivityHandler(this, this, decodeFormats, characterSet);
        }
    }

    // SurfaceHolder.Callback
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceCreated(final SurfaceHolder holder) {
        if (!cameraStarted) {
            // Android M and later need the runtime CAMERA permission before opening; older
            // versions open straight away.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (PermissionHelper.hasPermission(mContext, Manifest.permission.CAMERA)) {

                    if (!cameraStarted) {
                        cameraStarted = true;
                        openCamera(holder);
                    }
                } else {
                    // Saved for onRequestPermissionsResult, which opens the camera on this holder
                    // once access is granted.
                    this.surfaceHolder = holder;
                    // 提示权限用途
                    MerchantApp.permissionNotice.show(this, "使用摄像头权限说明", "用于进行扫码");
                    // 未授权，申请相机权限
                    PermissionHelper.requestPermissions(mContext, new String[]{Manifest.permission.CAMERA}, mode);
                }
            } else {
                if (!cameraStarted) {
                    cameraStarted = true;
                    openCamera(holder);
                }
            }
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        // Lets the next surfaceCreated open the camera again.
        cameraStarted = false;
    }

    @Override
    public Handler getHandler() {
        // Null before the camera opens, after a failed open, and after onPause.
        return captureHandler;
    }

    @Override
    public void drawViewfinder() {
        viewfinderView.drawViewfinder();
    }

    /**
     * 返回扫描框
     *
     * @return 扫描框
     */
    @Override
    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    /**
     * play Beep And Vibrate
     */
    private void playBeepAndVibrate() {
        if (playBeep && mediaPlayer != null) {
            mediaPlayer.start();
        }
        if (vibrateEnabled) {
            Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            // Vibrates for 200 ms.
            vibrator.vibrate(VIBRATE_DURATION);
        }
    }

    /**
     * When the beep has finished playing, rewind to queue up another one.
     */
    private final MediaPlayer.OnCompletionListener beepListener = new MediaPlayer.OnCompletionListener() {
        public void onCompletion(MediaPlayer mediaPlayer) {
            mediaPlayer.seekTo(0);
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == mode) {
            // An empty grantResults array, as for an interrupted request, counts as a denial.
            if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //同意了
                if (!cameraStarted) {
                    cameraStarted = true;
                    openCamera(surfaceHolder);
                }

            } else {
                //拒绝了
                permissionDialog = showAlertDialogWithBtn("", "您已拒绝启动相机功能，二维码扫描无法进行！如需开启请到权限中心设置！", "去设置", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Listeners are cleared before dismissing, so choosing to go to settings
                        // opens the settings screen without finishing the scanner.
                        permissionDialog.setOnDismissListener(null);
                        permissionDialog.setOnCancelListener(null);
                        dialog.dismiss();
                        try {
                            Uri uri = Uri.parse("package:" + mContext.getPackageName());
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri);
                            startActivity(intent);
                        } catch (Exception e) {
                            // If the settings screen cannot be opened, the error is only logged
                            // and the dialog is already closed.
                            LogUtil.error(TAG, e.getMessage());
                        }
                    }
                });
                permissionDialog.setOnDismissListener(this);
                permissionDialog.setOnCancelListener(this);
            }
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        LogUtil.d(TAG, "--onCancel()--");
        finish();
    }


    @Override
    public void onDismiss(DialogInterface arg0) {
        LogUtil.d(TAG, "--onDismiss()--");
        finish();
    }

    @Override
    public void onNetworkChanged() {
        updateNetworkState();
        // The preview is restarted only when connectivity has returned and a decode handler
        // exists, meaning the camera is open.
        if (networkAvailable && captureHandler != null) {
            // 发送命令使其恢复预览
            captureHandler.sendEmptyMessage(R.id.restart_preview);
        }
    }

    private void updateNetworkState() {
        int status = NetworkUtil.getNetworkState(mContext);
        // A status of 0 is treated as no connection; any other value counts as connected and hides
        // the mask.
        if (status == 0) {
            LogUtil.d(TAG, "NetWork Bread！");
            noNetworkMask.setVisibility(View.VISIBLE);
            networkAvailable = false;
        } else {
            noNetworkMask.setVisibility(View.GONE);
            networkAvailable = true;
        }
    }
}
