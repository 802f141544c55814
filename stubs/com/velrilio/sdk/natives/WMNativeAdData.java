// Stand-in for the WindMill (ToBid) ad SDK, com.velrilio.sdk: one loaded native ad, express (render() draws it and
// calls onADRenderSuccess and onADExposed, size in dp) or self-rendered (the app draws title and
// text and binds its views; onADExposed follows).
package com.velrilio.sdk.natives;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.velrilio.sdk.models.AdInfo;

import java.util.List;

import stub.ads.AdPlaceholder;

public class WMNativeAdData {
    /** getAdPatternType: one large image. */
    public static final int LARGE_IMAGE = 2;
    private final Context context;
    private final boolean express;
    private final AdInfo info = new AdInfo();
    private NativeAdInteractionListener listener;

    public interface NativeAdInteractionListener {
        void onADExposed(AdInfo adInfo);

        void onADClicked(AdInfo adInfo);

        void onADError(AdInfo adInfo, com.velrilio.sdk.WindMillError error);

        void onADRenderSuccess(AdInfo adInfo, View view, float width, float height);
    }

    public interface WMDislikeInteractionCallback {
        void onShow();

        void onSelected(int position, String value, boolean enforce);

        void onCancel();
    }

    WMNativeAdData(Context context, boolean express) {
        this.context = context;
        this.express = express;
    }

    public boolean isExpressAd() {
        return express;
    }

    public int getAdPatternType() {
        return LARGE_IMAGE;
    }

    public String getTitle() {
        return "广告标题 (WindMill)";
    }

    public String getDesc() {
        return "自渲染信息流广告";
    }

    public void setInteractionListener(NativeAdInteractionListener l) {
        listener = l;
    }

    public void setDislikeInteractionCallback(Activity activity, WMDislikeInteractionCallback callback) {
    }

    public void render() {
        final View view = AdPlaceholder.view(context, "信息流广告 (WindMill)", Color.rgb(0, 90, 150),
                "了解更多", (Runnable) () -> listener.onADClicked(info));
        AdPlaceholder.post(() -> {
            listener.onADRenderSuccess(info, view, 360f, 150f);
            listener.onADExposed(info);
        });
    }

    /** Self-rendered: clicks on the given views reach the listener; onADExposed follows. */
    public void bindViewForInteraction(View adView, List<View> clickViews) {
        for (View v : clickViews) {
            v.setOnClickListener(c -> listener.onADClicked(info));
        }
        AdPlaceholder.post(() -> listener.onADExposed(info));
    }
}
