/*
 * Supplies a default showAd that casts the implementer to AdPresenter and forwards with a null
 * third argument.
 */
package com.milavex.sdk.core;

import com.milavex.sdk.base.models.MilavexAdUnit;

public interface AdShower {
    public default boolean showAd(MilavexAdUnit milavexAdUnit, String placementId) {
        return ((AdPresenter) this).showAd(milavexAdUnit, placementId, null);
    }
}
