/*
 * Holds an ad unit only weakly, with loaded, paused and expired flags; getUnit returns null once
 * the unit has been garbage-collected.
 */
package com.milavex.sdk.core;

import com.milavex.sdk.base.models.MilavexAdUnit;

import java.lang.ref.WeakReference;

final class AdUnitRef {

    final WeakReference unitRef;

    boolean loaded;

    boolean paused;

    boolean expired;

    WeakReference callbackRef;

    AdUnitRef(final MilavexAdUnit adUnit) {
        this.unitRef = new WeakReference<>(adUnit);
    }

    MilavexAdUnit getUnit() {
        return (MilavexAdUnit) this.unitRef.get();
    }

}
