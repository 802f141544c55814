/*
 * Handles a banner click through weak references to the ad unit and the banner, so it keeps
 * neither of them alive, and once either is collected a click does nothing. Otherwise it marks and
 * reports the click on the banner, then lets the unit's ad config run the URL action with the
 * banner's action source and "2".
 */
package com.milavex.sdk.core;

import com.milavex.sdk.base.models.MilavexAdUnit;

import java.lang.ref.WeakReference;

class WeakUrlActionHandler implements ClickTarget {

    private final WeakReference unitRef;
    private final WeakReference listenerRef;

    public WeakUrlActionHandler(MilavexAdUnit adUnit, BannerAd banner) {
        this.unitRef = new WeakReference<>(adUnit);
        this.listenerRef = new WeakReference<>(banner);
    }

    public void handleClick() {
        final MilavexAdUnit adUnit = (MilavexAdUnit) this.unitRef.get();
        final BannerAd listener = (BannerAd) this.listenerRef.get();

        if (adUnit == null || listener == null) {
            return;
        }

        BannerAd.markClicked(listener);
        listener.reportClick();

        if (adUnit.getAdConfig() != null) {
            adUnit.getAdConfig().handleUrlAction(listener.actionSource, adUnit, "2");
        }
    }
}
