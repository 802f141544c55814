// Stand-in for the Pangle/GroMore ad SDK: a native ad the app draws itself.
package com.bytedance.sdk.openadsdk;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import stub.ads.AdPlaceholder;

public class TTNativeAd {
    public interface AdInteractionListener {
        void onAdClicked(View view, TTNativeAd ad);

        void onAdCreativeClick(View view, TTNativeAd ad);

        void onAdShow(TTNativeAd ad);
    }

    public String getTitle() {
        return "广告标题 (CSJ)";
    }

    public String getDescription() {
        return "自渲染信息流广告";
    }

    /** Clicks on the given views reach the listener; onAdShow follows once registered. */
    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews,
                                           final AdInteractionListener listener) {
        for (View v : clickViews) {
            v.setOnClickListener(c -> listener.onAdClicked(c, this));
        }
        for (View v : creativeViews) {
            v.setOnClickListener(c -> listener.onAdCreativeClick(c, this));
        }
        AdPlaceholder.post(() -> listener.onAdShow(this));
    }
}
