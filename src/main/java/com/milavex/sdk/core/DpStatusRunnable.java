/*
 * Defers handing an ad unit and its dpStatus to DeepLinkManager; the status is read when the
 * runnable runs, not when it is built.
 */
package com.milavex.sdk.core;

import com.milavex.sdk.base.models.MilavexAdUnit;

class DpStatusRunnable implements Runnable {
    final MilavexAdUnit unit;

    DpStatusRunnable(MilavexAdUnit unit) {
        this.unit = unit;
    }

    @Override
    public void run() {
        DeepLinkManager.handleDpStatus(unit, unit.dpStatus);
    }
}
