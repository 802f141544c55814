/*
 * Loads one feed ad for the mediation framework's custom native slot through the ad SDK, either as
 * a template (express) ad or as a self-rendered native ad. load checks the context, keeps the slot
 * and the application context, and then moves work to a thread pool. There, loadExpressNativeAd
 * either loads at once or first starts SDK init with an InitCallback that resumes loading.
 * doLoadAd picks the path from the render type. Each path wraps the SDK result in WMExpressAd or
 * WMNativeAd, attaches a bidding price under client bidding, and reports success, after which
 * exposure, click and render events are forwarded to that wrapper.
 */
package com.wm.csj;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad.MediationCustomNativeLoader;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig;
import com.wangmai.appsdkdex.WMAdSdk;
import com.wangmai.appsdkdex.ads.WMAdNativeExpress;
import com.wangmai.appsdkdex.ads.WMAdNativePot;
import com.wangmai.common.Ilistener.XAdNativeExpressListener;
import com.wangmai.common.Ilistener.XAdNativePotListener;
import com.wangmai.common.bean.WMAdSlot;
import com.wangmai.common.nativepot.NativeWMResponse;
import com.wangmai.common.utils.ThreadUtils;
import com.wangmai.common.utils.Utils;
import com.wm.csj.a.WMExpressAd;
import com.wm.csj.a.WMNativeAd;
import com.wm.csj.constants.WMGMAdapterConstant;
import com.wm.csj.utils.AdapterLogUtils;

import java.util.ArrayList;
import java.util.List;

public class WMNativeLoader extends MediationCustomNativeLoader {

    private static final String TAG = WMNativeLoader.class.getSimpleName();
    /**
     * Kept in place of the caller's context and used only as the context passed to SDK init.
     */
    private Context applicationContext;
    private WMAdNativeExpress wmAdNativeExpress;
    /**
     * Set only when an express request succeeds; the express listener's later callbacks check it
     * for null before forwarding anything.
     */
    private WMExpressAd wmExpressAd;
    /**
     * Set in load and read by doLoadAd on the pool thread, so load must run before any loading
     * path.
     */
    private AdSlot mAdSlot;
    private String slotId;
    /**
     * Filled from the slot in doLoadAd; if either size of a pair is zero or negative, the SDK
     * request is built without a size.
     */
    private int imageAcceptedWidth;
    private int imageAcceptedHeight;
    private int expressViewAcceptedWidth;
    private int expressViewAcceptedHeight;

    private WMAdNativePot wmAdNativePot;
    private WMNativeAd wmNativeAd;

    /**
     * The callback whose success may still start a load; replaced on each uninitialized load and
     * cleared by doLoadAd and onDestroy, so a stale or late success is ignored.
     */
    private InitCallback wmiInitCallback;


    /**
     * Runs on the pool thread, and turns any Throwable from the init or load chain into a load
     * failure instead of letting it escape the pool task.
     */
    private void tryLoadExpressNativeAd(MediationCustomServiceConfig config) {

        try {
            loadExpressNativeAd(config);
        } catch (Throwable e) {
            AdapterLogUtils.e(TAG, WMStrings.decode("obujwf'fyqsftt!mpbe!gbjm-") + e);
            callLoadFail(WMGMAdapterConstant.LOAD_ERROR, e.toString());
        }


    }


    void doLoadAd(MediationCustomServiceConfig config) {
        try {
            // Cleared first so that a success from an older InitCallback finds itself no longer
            // current and does not load a second time.
            wmiInitCallback = null;

            slotId = config.getADNNetworkSlotId();
            // A null or empty network slot id ends the load with a failure before any SDK object
            // is built.
            if (TextUtils.isEmpty(slotId)) {
                AdapterLogUtils.e(TAG, WMStrings.decode("obujwf'fyqsftt!mpbe!gbjm-tmpuJe!jt!fnquz"));
                callLoadFail(WMGMAdapterConstant.LOAD_ERROR, WMStrings.decode("tmpuJe!jt!fnquz"));
                return;
            }

            // The render type comes from the base loader; a slot that is neither express nor
            // native fails with an unknown-type error.
            if (isExpressRender()) {
                // The float sizes are truncated by the cast, so 320.6 becomes 320; loadExpressAd
                // later converts them from dp to pixels.
                expressViewAcceptedWidth = (int) mAdSlot.getExpressViewAcceptedWidth();
                expressViewAcceptedHeight = (int) mAdSlot.getExpressViewAcceptedHeight();

                AdapterLogUtils.d(TAG, WMStrings.decode("fyqsftt!beTmpuTj{f!") + expressViewAcceptedWidth + WMStrings.decode("!y!") + expressViewAcceptedHeight);
                loadExpressAd();
            } else if (isNativeAd()) {
                // Image sizes are kept as given and passed to the SDK without the dp conversion
                // used on the express path.
                imageAcceptedWidth = mAdSlot.getImgAcceptedWidth();
                imageAcceptedHeight = mAdSlot.getImgAcceptedHeight();
                AdapterLogUtils.d(TAG, WMStrings.decode("obujwf!beTmpuTj{f!") + imageAcceptedWidth + WMStrings.decode("!y!") + imageAcceptedHeight);
                loadNativeAd();
            } else {
                AdapterLogUtils.e(TAG, WMStrings.decode("obujwf'fyqsftt!mpbe!gbjm-volopxo!sfoefs!uzqf"));
                callLoadFail(WMGMAdapterConstant.LOAD_ERROR, WMStrings.decode("volopxo!sfoefs!uzqf"));
            }
        } catch (Throwable r) {
            AdapterLogUtils.e(TAG, WMStrings.decode("obujwf'fyqsftt!mpbe!gbjm-") + r);
            callLoadFail(WMGMAdapterConstant.LOAD_ERROR, WMStrings.decode("obujwf'fyqsftt!mpbe!gbjm-") + r);
        }

    }

    /**
     * Bidding type 1 counts as client bidding; it decides whether the SDK eCPM is read and
     * attached as the bidding price.
     */
    public boolean isClientBidding() {
        return getBiddingType() == 1;
    }

    @Override
    public void load(Context context, AdSlot adSlot, MediationCustomServiceConfig serviceConfig) {

        AdapterLogUtils.release_d(TAG, WMStrings.decode("obujwf'fyqsftt!mpbejoh-jtDmjfouCjeejoh!") + isClientBidding());

        // Checked before any field is stored, so a null context leaves the loader's earlier state
        // unchanged.
        if (context == null) {
            AdapterLogUtils.e(TAG, WMStrings.decode("obujwf'fyqsftt!mpbe!gbjm-!dpoufyu!jt!ovmm"));
            callLoadFail(WMGMAdapterConstant.LOAD_ERROR, WMStrings.decode("obujwf'fyqsftt!mpbe!gbjm-!dpoufyu!jt!ovmm"));
            return;
        }

        this.mAdSlot = adSlot;
        applicationContext = context.getApplicationContext();


        WMNativeLoader loader = this;
        // load returns at once; init and the SDK request start from a pool thread.
        ThreadUtils.runOnThreadPool(() -> {
            loader.tryLoadExpressNativeAd(serviceConfig);
        });
    }

    void loadExpressAd() {
        try {
            AdapterLogUtils.d(TAG, WMStrings.decode("fyqsftt!mpbejoh"));

            WMAdSlot.Builder builder = new WMAdSlot.Builder()
                    .setSlotId(slotId);

            //设置广告大小
            if (expressViewAcceptedWidth > 0 && expressViewAcceptedHeight > 0) {
                // Only set when both sides are positive, so 300 by 0 leaves the size unset; each
                // side goes through Utils.dip2px first.
                builder.setAdSize(Utils.dip2px(expressViewAcceptedWidth), Utils.dip2px(expressViewAcceptedHeight));
            }

            // The listener on this object is the only source of success, failure, show, click and
            // render events for the express path.
            wmAdNativeExpress = new WMAdNativeExpress(builder.builder(), new XAdNativeExpressListener() {
                @Override
                public void onAdRequest() {
                    try {
                        AdapterLogUtils.d(TAG, WMStrings.decode("fyqsftt!poBeSfrvftu"));

                        List ads = new ArrayList<>();
                        // The wrapper is built from the SDK object and stored so that exposure,
                        // click and render callbacks can reach it.
                        wmExpressAd = new WMExpressAd(wmAdNativeExpress);

                        if (isClientBidding()) {
                            double ecpm = wmAdNativeExpress.getECPM();
                            AdapterLogUtils.release_d(TAG, WMStrings.decode("fyqsftt!mpbe!tvddftt!") + ecpm);
                            // A negative eCPM is clamped, so -1.0 becomes 0.0 and the price passed
                            // on is never below zero.
                            if (ecpm < 0) ecpm = 0.0;
                            wmExpressAd.setBiddingPrice(ecpm);
                        } else {
                            AdapterLogUtils.release_d(TAG, WMStrings.decode("fyqsftt!mpbe!tvddftt"));
                        }

                        ads.add(wmExpressAd);
                        // Success is reported with a list holding exactly one ad.
                        callLoadSuccess(ads);

                    } catch (Throwable e) {
                        AdapterLogUtils.e(TAG, WMStrings.decode("fyqsftt!poBeSfrvftu!gbjm-") + e);
                        callLoadFail(WMGMAdapterConstant.LOAD_ERROR, e.getMessage());
                    }
                }


                @Override
                public void onNoAd(String message) {
                    AdapterLogUtils.w(TAG, WMStrings.decode("fyqsftt!poOpBe-") + message);
                    callLoadFail(WMGMAdapterConstant.LOAD_ERROR, message );
                }




                @Override
                public void onExposure() {

                    // An exposure that arrives with no wrapper has nothing to notify and is only
                    // logged; onClick and onRenderSuccess do the same.
                    if (wmExpressAd != null) {
                        AdapterLogUtils.d(TAG, WMStrings.decode("fyqsftt!poFyqptvsf"));
                        wmExpressAd.callAdShow();
                    } else {
                        AdapterLogUtils.e(TAG, WMStrings.decode("fyqsftt!poFyqptvsf!gbjm-XNFyqsfttBe!jt!ovmm"));
                    }

                }

                @Override
                public void onClick() {

                    if (wmExpressAd != null) {
                        AdapterLogUtils.d(TAG, WMStrings.decode("fyqsftt!poDmjdl"));
                        wmExpressAd.callAdClick();
                    } else {
                        AdapterLogUtils.e(TAG, WMStrings.decode("fyqsftt!poDmjdl!gbjm-XNFyqsfttBe!jt!ovmm"));

                    }

                }

                @Override
                public void onAdClose() {

                }

                @Override
                public void onRenderSuccess(View view, int expressViewWidth, int expressViewHeight) {

                    if (wmExpressAd != null) {
                        AdapterLogUtils.d(TAG, WMStrings.decode("fyqsftt!poSfoefsTvddftt"));
                        // Hands the rendered view and its size in pixels to the wrapper that was
                        // given to the mediation framework.
                        wmExpressAd.renderSuccess(view, expressViewWidth, expressViewHeight);
                    } else {
                        AdapterLogUtils.e(TAG, WMStrings.decode("fyqsftt!poSfoefsTvddftt!gbjm-XNFyqsfttBe!jt!ovmm"));
                    }

                }

                @Override
                public void onADIsVideo(boolean isVideo) {

                }
            });

        } catch (Throwable e) {
            AdapterLogUtils.e(TAG, WMStrings.decode("fyqsftt!mpbe!gbjm-") + e);
            callLoadFail(WMGMAdapterConstant.LOAD_ERROR, e.toString());
        }


    }

    void loadExpressNativeAd(MediationCustomServiceConfig config) {

        // When the SDK is already initialized, the load continues on the current pool thread with
        // no callback stored.
        if (WMSdkInitializer.isInitialized()) {
            AdapterLogUtils.release_d(TAG, WMStrings.decode("nn!beo!jt!sfbez"));
            doLoadAd(config);
        } else {

            AdapterLogUtils.release_d(TAG, WMStrings.decode("nn!beo!joju///"));

            // Stored before init starts so that onSuccess can tell whether it still belongs to the
            // current, undestroyed load.
            wmiInitCallback = new InitCallback(config);

            WMSdkInitializer.getInstance().init(
                    WMStrings.decode("XNObujwfMpbefs"),
                    applicationContext,
                    WMGMAdapterConstant.appToken,
                    WMGMAdapterConstant.appKey,
                    null,
                    wmiInitCallback
            );


        }


    }


    /**
     * Carries the service config across the asynchronous SDK init so that doLoadAd can run with it
     * once init succeeds.
     */
    public class InitCallback implements WMAdSdk.IInitCallback {

        MediationCustomServiceConfig config;

        public InitCallback(MediationCustomServiceConfig serviceConfig) {
            this.config = serviceConfig;
        }

        @Override
        public void onSuccess() {
            // Any callback that is no longer the stored one, after doLoadAd or onDestroy cleared
            // it or a newer load replaced it, does nothing.
            if (wmiInitCallback != this) {
                return;
            }
            AdapterLogUtils.d(TAG, WMStrings.decode("beo!joju!tvddftt!)mpbeObujwfBe*"));
            doLoadAd(config);
        }

        @Override
        public void onFail(String message) {
            // Init failure is reported as a load failure with the SDK's message.
            callLoadFail(WMGMAdapterConstant.LOAD_ERROR, message);

        }


    }


    void loadNativeAd() {

        try {

            AdapterLogUtils.d(TAG, WMStrings.decode("obujwf!mpbejoh"));

            WMAdSlot.Builder builder = new WMAdSlot.Builder()
                    .setSlotId(slotId);

            // Both sides must be positive to set a size, and the image sizes are passed to the SDK
            // unchanged.
            if (imageAcceptedWidth > 0 && imageAcceptedHeight > 0) {
                builder.setAdSize(imageAcceptedWidth, imageAcceptedHeight);
            }

            wmAdNativePot = new WMAdNativePot(builder.builder(), new XAdNativePotListener() {

                @Override
                public void onNoAd(String message) {
                    AdapterLogUtils.w(TAG, WMStrings.decode("obujwf!poOpBe-") + message);
                    callLoadFail(WMGMAdapterConstant.LOAD_ERROR, message);
                }


                // On the native path, success is reported from onNativePresent instead, once the
                // response object exists.
                @Override
                public void onAdRequest() {

                }

                @Override
                public void onExposure() {
                    if (wmNativeAd != null) {
                        AdapterLogUtils.d(TAG, WMStrings.decode("obujwf!poFyqptvsf"));
                        wmNativeAd.callAdShow();
                    } else {
                        AdapterLogUtils.e(TAG, WMStrings.decode("obujwf!poFyqptvsf!gbjm-XNObujwfBe!jt!ovmm"));
                    }
                }

                @Override
                public void onClick() {
                    if (wmNativeAd != null) {
                        AdapterLogUtils.d(TAG, WMStrings.decode("obujwf!poDmjdl"));
                        wmNativeAd.callAdClick();
                    } else {
                        AdapterLogUtils.e(TAG, WMStrings.decode("obujwf!poDmjdl!gbjm-XNObujwfBe!jt!ovmm"));
                    }
                }


                @Override
                public void onNativePresent(NativeWMResponse nativeResponse) {
                    AdapterLogUtils.d(TAG, WMStrings.decode("obujwf!poObujwfQsftfou"));
                    try {

                        List ads = new ArrayList<>();
                        // The wrapper takes both the SDK object and the response, and is stored
                        // for the exposure and click callbacks above.
                        wmNativeAd = new WMNativeAd(wmAdNativePot, nativeResponse);
                        if (isClientBidding()) {
                            double ecpm = wmAdNativePot.getECPM();
                            AdapterLogUtils.release_d(TAG, WMStrings.decode("obujwf!mpbe!tvddftt!") + ecpm);
                            // The same clamp as the express path, so any negative eCPM is reported
                            // as 0.0.
                            if (ecpm < 0) ecpm = 0.0;
                            wmNativeAd.setBiddingPrice(ecpm);
                        } else {
                            AdapterLogUtils.release_d(TAG, WMStrings.decode("obujwf!mpbe!tvddftt"));
                        }

                        ads.add(wmNativeAd);
                        callLoadSuccess(ads);

                    } catch (Throwable e) {
                        AdapterLogUtils.e(TAG, WMStrings.decode("obujwf!poObujwfQsftfou!gbjm-") + e);
                        callLoadFail(WMGMAdapterConstant.LOAD_ERROR, e.getMessage());
                    }
                }
            });


        } catch (Throwable e) {
            AdapterLogUtils.e(TAG, WMStrings.decode("obujwf!mpbe!gbjm-") + e);
            callLoadFail(WMGMAdapterConstant.LOAD_ERROR, e.getMessage());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the stored callback turns a pending SDK init success into a no-op, so no load
        // starts after destroy.
        wmiInitCallback = null;
    }
}
