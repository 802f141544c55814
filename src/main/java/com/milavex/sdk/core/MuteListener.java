/*
 * Mute callback that passes the mute flag to the host banner's content view as its paused state,
 * skipping a null view.
 */
package com.milavex.sdk.core;

class MuteListener implements MuteCallback {
    MuteListener(BannerLayout host) {
        this.host = host;
    }

    @Override
    public void setMute(boolean mute) {
        if (this.host.contentView != null) {
            this.host.contentView.setPaused(mute);
        }
    }

    final BannerLayout host;
}
