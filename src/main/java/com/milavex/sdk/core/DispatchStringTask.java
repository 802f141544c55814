/*
 * Runnable that passes a fixed string to an OaidCallback's onResult when run, so the result can be
 * posted to any thread or handler.
 */
package com.milavex.sdk.core;

class DispatchStringTask implements Runnable {
    final OaidCallback listener;
    final String text;

    DispatchStringTask(OaidProvider owner, OaidCallback listener, String text) {
        this.listener = listener;
        this.text = text;
    }

    public void run() {
        this.listener.onResult(this.text);
    }
}
