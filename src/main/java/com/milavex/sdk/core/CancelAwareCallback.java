/*
 * Task callback that passes a timeout to its owning SourceCallback unless the task was cancelled.
 */
package com.milavex.sdk.core;

class CancelAwareCallback extends TaskExecutor.TaskCallback {
    final SourceCallback owner;

    CancelAwareCallback(SourceCallback w) {
        this.owner = w;
    }

    @Override
    public void callback(Exception e) {
        // 取消禁止回调
        if (!isCancelled()) SourceCallback.onAllTimeout(owner);
    }
}
