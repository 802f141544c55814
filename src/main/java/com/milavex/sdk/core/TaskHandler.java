/*
 * Runs TaskExecutor tasks on the looper's thread. A message whose what is 1 carries an
 * ObjectHolder2 holding a task, and that task is called with its mError unless cancelled. Failures
 * are only logged, and other message codes go to Handler's default handling.
 */
package com.milavex.sdk.core;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

class TaskHandler extends Handler {

    TaskHandler(Looper looper) {
        super(looper);
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                ObjectHolder2 holder = (ObjectHolder2) msg.obj;
                TaskExecutor.Task task = (TaskExecutor.Task) holder.get();
                // The holder is recycled before the callback, so only the local task reference is
                // used afterward.
                holder.recycle();

                if (!task.isCancelled()) {
                    try {
                        task.callback(task.mError);
                    } catch (Exception e) {
                        Log.w("TaskHelper", e.toString(), e);
                    } catch (Throwable t) {
                        Log.e("TaskHelper", t.toString());
                    }
                }
                break;
            default:
                super.handleMessage(msg);
                break;
        }
    }
}
