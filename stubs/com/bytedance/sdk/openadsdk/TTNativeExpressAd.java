// Stand-in for the Pangle/GroMore ad SDK: a loaded express (banner) ad. render() draws the
// placeholder and reports onRenderSuccess, then onAdShow; the placeholder's button is the click.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;

import stub.ads.AdPlaceholder;

public class TTNativeExpressAd {
    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    private final FrameLayout adView;
    private ExpressAdInteractionListener listener;

    TTNativeExpressAd(Context context) {
        adView = new FrameLayout(context);
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener l) {
        listener = l;
    }

    public View getExpressAdView() {
        return adView;
    }

    public void render() {
        if (adView.getChildCount() > 0 || listener == null) {
            return;
        }
        adView.addView(AdPlaceholder.view(adView.getContext(), "横幅广告 (CSJ)", Color.rgb(0, 90, 160),
                "了解更多", (Runnable) () -> listener.onAdClicked(adView, 2)));
        AdPlaceholder.post(() -> {
            // Reports a fixed 360 by 90 size, not the size the slot or creative gives.
            listener.onRenderSuccess(adView, 360f, 90f);
            listener.onAdShow(adView, 2);
        });
    }

    /**
     * Only clears the placeholder, so a later render draws it again.
     */
    public void destroy() {
        adView.removeAllViews();
    }

    public MediationBaseManager getMediationManager() {
        return new MediationBaseManager();
    }

    /** 2: opens a page (4 would be an app download). */
    public int getInteractionType() {
        return 2;
    }

    public void setDownloadListener(TTAppDownloadListener l) {
    }
}
