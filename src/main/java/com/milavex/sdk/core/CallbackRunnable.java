/*
 * Runs the task handle's callback with a null argument, but only if the handle has not been
 * cancelled by the time the runnable executes.
 */
package com.milavex.sdk.core;

/**
 * 未取消时执行callback的Runnable
 */
class CallbackRunnable implements Runnable {
    final TaskScheduler2.TaskCallback handle;

    CallbackRunnable(TaskScheduler2.TaskCallback handle) {
        this.handle = handle;
    }

    @Override // java.lang.Runnable
    public void run() {
        if (!this.handle.isCancelled()) {
            this.handle.callback(null);
        }
    }
}
