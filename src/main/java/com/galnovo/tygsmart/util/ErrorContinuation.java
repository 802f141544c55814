/*
 * Ends a bolts task chain. When the task failed, it posts an ErrorEvent on the default EventBus
 * and calls onFault. Then, failed or not, it calls the hooks onContinue, onComplete and onFinish,
 * in that order, each with the task. Subclasses override only the hooks they need.
 */
package com.galnovo.tygsmart.util;

import bolts.Continuation;
import bolts.Task;
import de.greenrobot.event.EventBus;

/** Ends a request chain: a failure posts an ErrorEvent (the given text, else the error's), then onContinue/onComplete/onFinish run. */
public class ErrorContinuation implements Continuation<Object, Object> {
    private final String failText;

    public ErrorContinuation() {
        this(null);
    }

    public ErrorContinuation(String failText) {
        this.failText = failText;
    }

    @Override
    public Object then(Task<Object> task) {
        if (task.isFaulted()) {
            // The fixed text given to the constructor takes priority over the error's own message.
            // If both are null, a built-in failure text is posted instead.
            String msg = failText != null ? failText : task.getError().getMessage();
            EventBus.getDefault().post(new AppEvents.ErrorEvent(msg == null ? "连接服务器失败" : msg));
            onFault();
        }
        onContinue(task);
        onComplete(task);
        onFinish(task);
        // Always returns null, so a task continued from this one carries no result.
        return null;
    }

    protected void onComplete(Task<Object> task) {
    }

    protected void onContinue(Task<Object> task) {
    }

    protected void onFault() {
    }

    protected void onFinish(Task<Object> task) {
    }
}
