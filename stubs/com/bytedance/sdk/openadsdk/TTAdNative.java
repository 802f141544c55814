// Stand-in for the Pangle/GroMore ad SDK: the ad loader. Every load calls back on the main
// thread: an error for a failing slot (see stub.ads.AdPlaceholder), else the loaded ad.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

import java.util.Collections;
import java.util.List;

import stub.ads.AdPlaceholder;

public class TTAdNative {
    private final Context context;

    TTAdNative(Context context) {
        this.context = context;
    }

    public interface CSJSplashAdListener {
        void onSplashLoadSuccess(CSJSplashAd ad);

        void onSplashLoadFail(CSJAdError error);

        void onSplashRenderSuccess(CSJSplashAd ad);

        void onSplashRenderFail(CSJSplashAd ad, CSJAdError error);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();

        void onFullScreenVideoCached(TTFullScreenVideoAd ad);
    }

    public interface FeedAdListener {
        void onError(int code, String message);

        void onFeedAdLoad(List<TTFeedAd> ads);
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();

        void onRewardVideoCached(TTRewardVideoAd ad);
    }

    /** Load, then render: the ad is ready for showSplashView once onSplashRenderSuccess arrives. */
    public void loadSplashAd(AdSlot slot, final CSJSplashAdListener listener, int timeout) {
        // The timeout argument is ignored: the outcome is posted at once, whereas the SDK fails
        // the load when the timeout passes without an ad.
        AdPlaceholder.post(() -> {
            if (AdPlaceholder.fails(slot.getCodeId())) {
                listener.onSplashLoadFail(new CSJAdError(AdPlaceholder.NO_AD, "no ad"));
                return;
            }
            CSJSplashAd ad = new CSJSplashAd();
            listener.onSplashLoadSuccess(ad);
            listener.onSplashRenderSuccess(ad);
        });
    }

    public void loadFullScreenVideoAd(AdSlot slot, final FullScreenVideoAdListener listener) {
        AdPlaceholder.post(() -> {
            if (AdPlaceholder.fails(slot.getCodeId())) {
                listener.onError(AdPlaceholder.NO_AD, "no ad");
                return;
            }
            TTFullScreenVideoAd ad = new TTFullScreenVideoAd();
            listener.onFullScreenVideoAdLoad(ad);
            listener.onFullScreenVideoCached();
            listener.onFullScreenVideoCached(ad);
        });
    }

    public void loadFeedAd(AdSlot slot, final FeedAdListener listener) {
        AdPlaceholder.post(() -> {
            if (AdPlaceholder.fails(slot.getCodeId())) {
                listener.onError(AdPlaceholder.NO_AD, "no ad");
                return;
            }
            // Always exactly one ad, whatever count the slot asked for; the SDK can return up to
            // the requested count.
            listener.onFeedAdLoad(Collections.singletonList(
                    new TTFeedAd(context, !AdPlaceholder.selfRender(slot.getCodeId()))));
        });
    }

    public void loadRewardVideoAd(AdSlot slot, final RewardVideoAdListener listener) {
        AdPlaceholder.post(() -> {
            if (AdPlaceholder.fails(slot.getCodeId())) {
                listener.onError(AdPlaceholder.NO_AD, "no ad");
                return;
            }
            TTRewardVideoAd ad = new TTRewardVideoAd();
            listener.onRewardVideoAdLoad(ad);
            listener.onRewardVideoCached();
            listener.onRewardVideoCached(ad);
        });
    }

    public void loadBannerExpressAd(AdSlot slot, final NativeExpressAdListener listener) {
        AdPlaceholder.post(() -> {
            if (AdPlaceholder.fails(slot.getCodeId())) {
                listener.onError(AdPlaceholder.NO_AD, "no ad");
                return;
            }
            listener.onNativeExpressAdLoad(Collections.singletonList(new TTNativeExpressAd(context)));
        });
    }
}
