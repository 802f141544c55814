/*
 * On a click-up, resolves the motion portal from the stored motion data through AdConfig and hands
 * it to the host's splash view.
 */
package com.milavex.sdk.core;

import java.util.Map;

class MotionClickListener implements AdActionHandler.ClickUpCallback {

    final SplashMotionListener host;
    final Map motionData;

    MotionClickListener(SplashMotionListener host, Map motionData) {
        this.host = host;
        this.motionData = motionData;
    }

    @Override
    public void onClickUp() {
        final String motionPortal = AdConfig.getMotionPortal(this.motionData);
        this.host.splashView.handleMotionPortal(motionPortal);
    }
}
