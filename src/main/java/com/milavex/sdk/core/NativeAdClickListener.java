/*
 * Forwards a native ad view click first to the manager's controller, then to
 * AdSlotManager.handleClick with the flag set to true.
 */
package com.milavex.sdk.core;

import android.view.View;

class NativeAdClickListener implements View.OnClickListener
{
    final AdSlotManager manager;

    NativeAdClickListener(final AdSlotManager manager) {
        this.manager = manager;
    }

    @Override
    public void onClick(final View view) {
        this.manager.controller.onClick();
        AdSlotManager.handleClick(this.manager, true);
    }
}
