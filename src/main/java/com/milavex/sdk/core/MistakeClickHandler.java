/*
 * Forwards mistake-click notifications from ClickEvents to the host container's
 * handleMistakeClick.
 */
package com.milavex.sdk.core;

class MistakeClickHandler
            implements ClickEvents.MistakeClickListener {
    MistakeClickHandler(AdContainer2 host) {
        this.host = host;
    }

    @Override
    public void onMistakeClick() {
        this.host.handleMistakeClick();
    }

    final AdContainer2 host;
}
