/*
 * Forwards each click-up event to the owner's host as a click report, using the motion portal
 * value derived from the stored params.
 */
package com.milavex.sdk.core;

import java.util.Map;

class ClickUpListener implements AdActionHandler.ClickUpCallback {
    final MotionEndListener owner;
    final Map params;

    ClickUpListener(MotionEndListener owner, Map params) {
        this.owner = owner;
        this.params = params;
    }

    @Override
    public void onClickUp() {
        this.owner.host.reportClick(AdConfig.getMotionPortal(this.params));
    }
}
