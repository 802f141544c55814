package com.milavex.sdk.base.natives;

import com.milavex.sdk.core.PricePriority;

import java.util.Comparator;

class NativeAdCoordinator$5 implements Comparator<PricePriority> {
    NativeAdCoordinator$5(NativeAdCoordinator coordinator) {}

    @Override
    public int compare(PricePriority price1, PricePriority price2) {
        // Ascending by priority, so the lowest priority value sorts first.
        return Integer.compare(price1.priority, price2.priority);
    }
}
