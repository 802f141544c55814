/*
 * Records a voice clip while the user holds one button, then hands the file path and the length in
 * seconds back to the caller. After the views are bound, init prepares the output file and the
 * touch listener, and each onResume re-checks ClickUtils.isRecordForbidden into permitted. A press
 * either shows the forbidden dialog or starts both animations and MediaRecorder. Lifting the
 * finger stops them and finishes through finishWithResult, whose result depends on cancelled.
 * onStop runs the same stop-and-finish path if a recording is still running, so the touch handler,
 * lifecycle and recorder methods all share recording, cancelled, startTime and recordedLength.
 */
package com.galnovo.tygsmart.ui.myproperty;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaRecorder;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.ui.SlideBaseActivity;
import com.galnovo.tygsmart.util.ClickUtils;
import com.galnovo.tygsmart.util.LogUtil;
import com.galnovo.tygsmart.util.TempFileManager;

import java.io.File;
import java.io.IOException;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * 语音采集界面
 */
@EActivity(R.layout.activity_free_ask_recorder)
public class GetAudioActivity extends SlideBaseActivity {

    /**
     * Request code that launch passes to startActivityForResult; callers match it in
     * onActivityResult.
     */
    public static final int REQUEST_CODE = 1050;
    // intent key
    public static final String KEY_PATH = "key_path";
    /**
     * Result extra holding the recorded length in whole seconds; it is set only with RESULT_OK.
     */
    public static final String KEY_LEN = "key_len";
    public static final String TEMP_VOICE = "temp_voice";

    @ViewById(R.id.free_ask_recorder)
    public TextView recorderView;
    @ViewById(R.id.free_ask_recorder_tips)
    public TextView tipsView;

    @ViewById(R.id.free_ask_recorder_right)
    public TextView rightView;
    @ViewById(R.id.free_ask_recorder_left)
    public TextView leftView;
    private final String logTag = getClass().getSimpleName();
    private MediaRecorder recorder;
    private File outputFile;
    private long startTime;
    private boolean recording;
    private boolean cancelled;
    private int recordedLength;
    /**
     * Holds the result of isRecordForbidden. When it is true, a press shows the forbidden dialog
     * and records nothing. It stays false until the first onResume.
     */
    private boolean permitted = false;
    AnimationDrawable rightAnimation = null;
    AnimationDrawable leftAnimation = null;

    public static void launch(android.app.Activity activity, String path) {
        // Starts the subclass GetAudioActivity_, which binds the views and calls init. A null path
        // sends no extra, so loadOutputFile falls back to a temp file.
        Intent intent = new Intent(activity, GetAudioActivity_.class);
        if (path != null) {
            intent.putExtra(KEY_PATH, path);
        }
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    public void finish() {
        super.finish();
    }

    @AfterViews
    protected void init() {
        this.hideTitle();
        cancelled = false;
        // load output file from intent
        loadOutputFile();
        // 设置触摸监听器
        setupTouchListener();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked on every resume, so returning to the screen picks up a changed setting. When
        // recording is not forbidden, any open forbidden dialog is closed.
        permitted = ClickUtils.isRecordForbidden(this);
        if (!permitted) {
            closeAlertDialogWithDismiss();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Leaving the screen mid-recording stops the recording and still returns the clip as a
        // result, unless cancelled was set.
        if (recording) {
            stopAnimation(rightView);
            stopAnimation((View) leftView);
            stopRecording();
            finishWithResult();
        }
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        finish();
    }

    // finish and save result to caller
    private void finishWithResult() {
        if (cancelled) {
            setResult(RESULT_CANCELED);
        } else {
            Intent intent = new Intent();
            intent.putExtra(KEY_LEN, recordedLength);
            // An empty string is sent when no output file could be made.
            intent.putExtra(KEY_PATH, outputFile == null ? "" : outputFile.getAbsolutePath());
            setResult(RESULT_OK, intent);
            LogUtil.debug(logTag, "Record PATH:" + outputFile);
        }
        finish();
    }

    private void setupTouchListener() {
        recorderView.setOnTouchListener(new View.OnTouchListener() {

            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only down and up are consumed. Returning true on down keeps the gesture's later
                // events, including the up, coming to this listener.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:

                        if (permitted) {
                            // Setting cancelled makes the coming ACTION_UP finish with
                            // RESULT_CANCELED: stopRecording returns at once because no recorder
                            // exists, and finishWithResult sees cancelled.
                            cancelled = true;
                            showAlertDialogWithDismiss(getString(R.string.voice_forbidden_tips),
                                    getString(R.string.voice_forbidden_content), getString(R.string.voice_forbidden_btntxt));
                        } else {
                            tipsView.setText("松开结束");
                            recorderView.setPressed(true);
                            rightView.setVisibility(View.VISIBLE);
                            leftView.setVisibility(View.VISIBLE);
                            startAnimation((View) rightView);
                            startAnimation(leftView);
                            // In GetAudioActivity_ this call is posted to the main thread, so
                            // recording begins after this touch event has been handled.
                            startRecording();
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        // Runs whether or not recording started; the stop methods and
                        // stopRecording return early when there is nothing to stop.
                        stopAnimation((View) rightView);
                        stopAnimation(leftView);
                        stopRecording();
                        finishWithResult();
                        break;
                    default:
                        return false;
                }
                return true;
            }

        });

    }

    // 加载输出文件（语音文件）
    private void loadOutputFile() {
        // 先从启动时加载文件路径，若文件路径创建无效，则使用临时文件
        Intent intent = getIntent();
        if (intent != null) {
            String path = intent.getStringExtra(KEY_PATH);
            if (path != null) {
                outputFile = new File(path);
                // Any existing file at the path is removed and recreated empty. If creation throws
                // or the file is not writable, outputFile is cleared below and a temp file is used
                // instead.
                if (outputFile.exists()) {
                    outputFile.delete();
                }
                try {
                    outputFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                    outputFile = null;
                }
                if (outputFile != null && !outputFile.canWrite()) {
                    outputFile = null;
                }
            }
        }

        // 使用临时文件
        if (outputFile == null) {
            outputFile = TempFileManager.getInstance().createTempFile(null);
        }
    }

    /**
     * The stopAnimation overloads stop the stored drawable for their overload, whatever view is
     * passed. A stop before any start does nothing.
     */
    private void startAnimation(View view) {
        // The argument's declared type fixes which overload runs: the (View) casts in the touch
        // handler pick this version for rightView, and leftView, a TextView, picks the one below.
        // The background must be an AnimationDrawable or the cast throws.
        rightAnimation = (AnimationDrawable) view.getBackground();
        if (!rightAnimation.isRunning()) {
            rightAnimation.start();
        }
    }

    protected void startAnimation(TextView view) {
        leftAnimation = (AnimationDrawable) view.getBackground();
        if (!leftAnimation.isRunning()) {
            leftAnimation.start();
        }
    }

    private void stopAnimation(TextView view) {
        if (leftAnimation != null && leftAnimation.isRunning()) {
            leftAnimation.stop();
        }
    }

    private void stopAnimation(View view) {
        if (rightAnimation != null && rightAnimation.isRunning()) {
            rightAnimation.stop();
        }
    }

    // -------------------------
    // 录音相关函数区域
    // -------------------------

    /**
     * 开始录音
     */
    @TargetApi(Build.VERSION_CODES.GINGERBREAD_MR1)
    @UiThread
    protected void startRecording() {
        LogUtil.info(logTag, "--actionRecord--");
        // Prevents a second start while a recorder is live.
        if (recording) {
            return;
        }
        recorder = new MediaRecorder();
        try {
            // 设置麦克风
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            // AMR_NB is available from GINGERBREAD_MR1 on; older systems use the default format.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1) {
                recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            } else {
                recorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
            }
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);

            recorder.setOutputFile(outputFile.getAbsolutePath());
            recorder.prepare();
            recorder.start();
            // startTime and recording are set only after start succeeds, so stopRecording's guard
            // skips a recorder that never started.
            startTime = System.currentTimeMillis();
            recording = true;
            cancelled = false;
            LogUtil.info(logTag, "--record Begin--");
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.warn(logTag, "Exception \n" + e.getMessage());
            cancelled = true;
            releaseRecorder();
        }
    }

    /**
     * 停止录音
     */
    protected void stopRecording() {
        LogUtil.info(logTag, "actionStopRecrod");
        if (recorder == null || startTime <= 0) {
            return;
        }
        LogUtil.info(logTag, "停止录音");
        recorder.setOnErrorListener(null);
        recorder.setPreviewDisplay(null);
        try {
            // MediaRecorder.stop throws a RuntimeException when no valid audio was captured, for
            // example when the button is released right after the press. That case is marked
            // cancelled, and finally still releases the recorder.
            recorder.stop();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.warn(logTag, "IllegalStateException \n" + e.getMessage());
            cancelled = true;
        } finally {
            releaseRecorder();
        }
        // Elapsed time is truncated to whole seconds: 2999 ms gives 2, and any press shorter than
        // 1000 ms gives 0.
        recordedLength = (int) ((System.currentTimeMillis() - startTime) / 1000);
        recording = false;
    }

    private void releaseRecorder() {
        if (recorder != null) {
            // Resets before releasing, then nulls the field, so stopRecording's null check and any
            // later releaseRecorder call do nothing.
            recorder.reset();
            recorder.release();
            recorder = null;
        }
    }
}
