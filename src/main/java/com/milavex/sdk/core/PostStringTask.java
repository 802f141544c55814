/*
 * Runnable that hands a fixed string to an InfoProvider's handleText when run.
 */
package com.milavex.sdk.core;

class PostStringTask implements Runnable {
    final InfoProvider listener;
    final String text;

    PostStringTask(InfoProvider listener, String text) {
        this.listener = listener;
        this.text = text;
    }

    public void run() {
        this.listener.handleText(this.text);
    }
}
