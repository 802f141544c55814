/*
 * Runs a caller-supplied callback once after a configurable delay by posting an empty message to a
 * Handler created on the calling thread. getInstance keeps one shared timer, setInterval converts
 * seconds to milliseconds for the next start, and start refuses to schedule while a tick is still
 * pending. The running flag clears after the tick, so repeating needs another start call.
 */
package com.galnovo.statisticalsdk.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

/**
 * 定时器
 */
public class UploadStatisticalDataTimer extends Handler {

    // 日志TAG
    private final String tag = getClass().getSimpleName();

    private final Context context;

    private final int retryCount = 0;
    // 用来标记，保证只有一个任务在运行
    private boolean running = false;

    private final long minInterval = 1000;
    private final long defaultInterval = 3000;
    // 自定义间隔,单位毫秒
    private long interval = defaultInterval;

    public interface TimerCallback {
        void onTick();
    }

    private TimerCallback listener;

    public UploadStatisticalDataTimer(Context context) {
        this.context = context;
    }

    private static UploadStatisticalDataTimer instance;

    /**
     * Synchronized so concurrent first calls build only one timer; the first caller's context is
     * the one kept.
     */
    public static synchronized UploadStatisticalDataTimer getInstance(Context context) {
        if (instance == null) {
            instance = new UploadStatisticalDataTimer(context);
        }
        return instance;
    }

    /**
     * @param interval 单位秒
     */
    public void setInterval(long interval) {

        if (interval <= 0) {
            Log.e(tag, String.format("上传间隔设置时间错误 输入值=%d", interval));
            return;
        }
        // Input is in seconds; e.g. 5 becomes 5000 ms, which applies to the next start call and
        // not to a tick already pending.
        this.interval = interval * 1000;
        Log.e(tag, String.format("上传间隔设置时间成功 输入值=%d", this.interval));

    }

    public void start(TimerCallback listener) {
        if (running) {
            Log.e(tag, "UploadStatisticalData task has been start!");

        } else {
            this.setListener(listener);
            running = true;
            // The no-argument Handler binds to the calling thread's Looper, so start must run on a
            // thread that has one, and onTick runs on that thread.
            new Handler() {

                @Override
                public void handleMessage(Message msg) {
                    if (UploadStatisticalDataTimer.this.listener != null) {
                        UploadStatisticalDataTimer.this.listener.onTick();
                    }
                    // Cleared only after onTick returns, so a start call made from inside onTick
                    // is refused as already running.
                    running = false;
                }
            }.sendEmptyMessageDelayed(0, interval);

        }
    }

    private void setListener(TimerCallback listener) {
        this.listener = listener;
    }

}
