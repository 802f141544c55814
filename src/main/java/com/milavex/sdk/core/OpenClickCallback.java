/*
 * Deferred task that logs a click and forwards it to the CountdownController listener's
 * onOpenClick, doing nothing if no listener is set.
 */
package com.milavex.sdk.core;

class OpenClickCallback extends TaskExecutor.TaskCallback {
    final CountdownController owner;
    OpenClickCallback(CountdownController owner) { this.owner = owner; }

    @Override
    public void callback(Exception e) {
        AdLog.debug("ui" + "---" + "deleyTime: click ");
        if (owner.listener != null) {
            owner.listener.onOpenClick();
        }
    }
}
