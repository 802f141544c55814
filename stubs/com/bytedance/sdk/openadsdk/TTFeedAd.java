// Stand-in for the Pangle/GroMore ad SDK: a loaded feed ad, express (the SDK draws it on
// render) or self-rendered (see TTNativeAd).
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.bytedance.sdk.openadsdk.mediation.ad.MediationExpressRenderListener;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationNativeManager;

import stub.ads.AdPlaceholder;

public class TTFeedAd extends TTNativeAd {
    private final Context context;
    private final boolean express;
    private MediationExpressRenderListener renderListener;
    private View adView;

    TTFeedAd(Context context, boolean express) {
        this.context = context;
        this.express = express;
    }

    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
    }

    public MediationNativeManager getMediationManager() {
        return new MediationNativeManager(express);
    }

    public void setExpressRenderListener(MediationExpressRenderListener l) {
        renderListener = l;
    }

    /** Express only, once: draws the ad, then onRenderSuccess (size in dp) and onAdShow. */
    public void render() {
        if (!express || adView != null || renderListener == null) {
            return;
        }
        adView = AdPlaceholder.view(context, "信息流广告 (CSJ)", Color.rgb(0, 120, 110),
                "了解更多", (Runnable) () -> renderListener.onAdClick());
        AdPlaceholder.post(() -> {
            if (renderListener == null) {
                return;   // destroyed before it was drawn
            }
            renderListener.onRenderSuccess(adView, 360f, 150f, true);
            renderListener.onAdShow();
        });
    }

    public View getAdView() {
        return adView;
    }

    /** Drops the drawn ad; its listener hears nothing more. */
    public void destroy() {
        adView = null;
        renderListener = null;
    }
}
