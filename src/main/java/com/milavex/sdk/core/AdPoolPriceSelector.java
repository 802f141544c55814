/*
 * PriceSelector that returns the ad pool price of the first unit in the filtered list, or 0 when
 * the list is null or empty.
 */
package com.milavex.sdk.core;

import com.milavex.sdk.base.models.MilavexAdUnit;

import java.util.ArrayList;

class AdPoolPriceSelector implements PriceSelector {
    AdPoolPriceSelector(AdsRequest request) {
    }

    public int selectPrice(ArrayList filtered) {
        if (filtered != null && filtered.size() > 0) {
            return ((MilavexAdUnit) filtered.get(0)).getAdPoolPrice();
        }
        return 0;
    }
}
