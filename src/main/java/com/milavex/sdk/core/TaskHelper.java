/*
 * Schedules TaskExecutor tasks. A callback task runs at once if the caller is already on the main
 * looper and there is no action delay; otherwise it is sent to the main-looper handler as message
 * 1, delayed by timeout plus actionDelay. Any other task goes to workerHandler when one is set, or
 * else to the shared scheduled executor, whose future is stored on the task.
 */
package com.milavex.sdk.core;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.TimeUnit;

public class TaskHelper implements TaskScheduler {

    /**
     * This is volatile so that a handler set on one thread is seen by threads that schedule; while
     * it is null, non-callback tasks use the executor instead.
     */
    static volatile Handler workerHandler;
    // This handler should be on the main Looper.

    static Handler mainHandler = new TaskHandler(Looper.getMainLooper());

    static {
        new CopyOnWriteArrayList<Long>();
    }

    public void schedule(TaskExecutor.Task task, long timeout, long actionDelay) {
        try {
            ObjectHolder2 holder = new ObjectHolder2(task);
            if (task instanceof TaskExecutor.TaskCallback) {
                // A cancelled callback task is dropped before anything is queued.
                if(task.isCancelled()) {
                    return;
                }
                if (actionDelay == 0 && Looper.myLooper() == Looper.getMainLooper()) {
                    try {
                        task.callback(null);
                    } catch (Exception e) {
                        Log.e("TaskHelper", e.toString());
                    } catch (Throwable t) {
                        Log.e("TaskHelper", t.toString());
                    }
                } else {
                    Message msg = mainHandler.obtainMessage(1, holder);
                    // For example, a timeout of 200 and an actionDelay of 50 send the message
                    // after 250 ms.
                    mainHandler.sendMessageDelayed(msg, timeout + actionDelay);
                }
            } else {
                try {
                    if (workerHandler != null) {
                        // On the worker path only the timeout delays the post; actionDelay is
                        // handed to the wrapper task.
                        workerHandler.postDelayed(new FutureSubmitTask
                                (this, task, holder, actionDelay), timeout);
                    } else {
                        task.mFuture = ScheduledExecutors.scheduler.schedule(new ScheduledTask(this, holder, actionDelay),
                                timeout, TimeUnit.MILLISECONDS);
                    }
                } catch (RejectedExecutionException e) {
                    Log.w("TaskHelper", e.toString());
                }
            }
        } catch (Throwable e) {
        }
    }

    public static void startHandlerThread() {
        new CallbackThread("ThreadPoolHelper.scheduleHandler").start();
    }

    public void cancelMessages(int what, Object callback) {
        mainHandler.removeMessages(what, callback);
    }
}
