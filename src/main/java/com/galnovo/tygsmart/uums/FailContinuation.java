/*
 * Last step of a bolts Task chain, acting only on a faulted task. The error's message, or a fixed
 * text when it has none, goes to the given listener if there is one, otherwise out as an
 * ErrorEvent; it returns null either way.
 */
package com.galnovo.tygsmart.uums;

import com.galnovo.tygsmart.util.AppEvents;

import bolts.Continuation;
import bolts.Task;
import de.greenrobot.event.EventBus;

/** Ends a request chain: a failure goes to the listener (with the caller's code), else to an ErrorEvent toast. */
@SuppressWarnings("rawtypes")
public class FailContinuation implements Continuation {

    public interface PlatformExceptionListener {
        void onPlatformException(int code, String message);
    }

    private final int code;
    private final PlatformExceptionListener listener;

    public FailContinuation(int code, PlatformExceptionListener listener) {
        this.code = code;
        this.listener = listener;
    }

    @Override
    public Object then(Task task) {
        if (task.isFaulted()) {
            String msg = task.getError().getMessage() == null ? "连接服务器失败" : task.getError().getMessage();
            if (listener != null) {
                // The listener is called on the UI thread through UI_THREAD_EXECUTOR, while the
                // ErrorEvent is posted from whichever thread ran this continuation.
                Task.call(() -> { listener.onPlatformException(code, msg); return null; }, Task.UI_THREAD_EXECUTOR);
            } else {
                EventBus.getDefault().post(new AppEvents.ErrorEvent(msg));
            }
        }
        return null;
    }
}
