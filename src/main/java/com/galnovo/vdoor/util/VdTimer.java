/*
 * Process-wide countdown: startTimer cancels any running countdown, then ticks once a second on a
 * java.util.Timer thread. When the count runs out, it calls finish on that thread. Start, cancel
 * and each tick lock the same instance, so only the latest task can act.
 */
package com.galnovo.vdoor.util;

import java.util.Timer;
import java.util.TimerTask;

public class VdTimer {

    private static final String TAG = VdTimer.class.getSimpleName();

    private static VdTimer intance;

    private Timer mTimer;

    private TimerTask mTask;

    private int mCount;

    private TimerCallBack mTimerCallBack;

    private boolean isRunning = false;

    private VdTimer() {
    }

    public static VdTimer getIntance() {
        if (intance == null) {
            intance = new VdTimer();
        }
        return intance;
    }

    public synchronized void startTimer(int second, TimerCallBack callBack) {
        VdLog.i(TAG, "开始计时");
        cancelTimer();
        isRunning = true;
        mCount = second;
        mTimerCallBack = callBack;
        mTimer = new Timer();
        mTask = new TimerTask() {
            @Override
            public void run() {
                TimerCallBack callBack;
                synchronized (VdTimer.this) {
                    // A task from a cancelled timer may already be running, and this check makes
                    // it exit without touching the new count.
                    if (mTask != this) {
                        return;
                    }
                    mCount--;
                    VdLog.i(TAG, "当前计时：" + mCount);
                    // The first tick runs at once, so with second = 3 the count goes 2, 1, 0, -1
                    // at 0, 1, 2 and 3 seconds. finish fires on the fourth tick, about three
                    // seconds after start.
                    if (mCount >= 0) {
                        return;
                    }
                    cancelTimer();
                    callBack = mTimerCallBack;
                }
                // finish runs after the lock is released, so other threads can start or cancel the
                // timer while it runs.
                if (callBack != null) {
                    callBack.finish();
                }

            }
        };
        mTimer.schedule(mTask, 0, 1000);
    }

    public synchronized void cancelTimer() {
        isRunning = false;
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mTask != null) {
            mTask.cancel();
            mTask = null;
        }
    }

    public synchronized boolean isRunning() {
        return isRunning;
    }

    public interface TimerCallBack {
        void finish();

    }


}
