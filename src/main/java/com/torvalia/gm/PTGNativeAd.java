/*
 * Wraps one loaded PtgNativeExpressAd as a self-rendered native ad for the mediation layer. The
 * loader builds one wrapper per loaded ad. The mediation layer then calls registerView to install
 * listeners, register views and render. It may poll isReadyCondition, and finally calls onDestroy.
 * Only show and click events from the SDK are passed upward, through callAdShow and callAdClick.
 * The nativeExpressAd field is the only state; every method uses it, and onDestroy clears it.
 */
package com.torvalia.gm;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.mediation.MediationConstant;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationViewBinder;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad.MediationCustomNativeAd;
import com.torvalia.adsdk.lib.interf.PtgNativeExpressAd;
import com.torvalia.adsdk.lib.model.AdError;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public class PTGNativeAd extends MediationCustomNativeAd {
    /**
     * Set once in the constructor and nulled by onDestroy. Every method checks it for null, so
     * after destroy they do nothing or report not ready.
     */
    protected PtgNativeExpressAd nativeExpressAd;


    public PTGNativeAd(PtgNativeExpressAd nativeExpressAd) {
        PTGLogUtils.d("PTGNativeAd-SF");
        this.nativeExpressAd = nativeExpressAd;
        // Passing false matches the loader, which builds this class only when isNativeAd() is true
        // and builds PTGExpressAd otherwise.
        setExpressAd(false);
        PTGGroMoreUtils.setInfo(this, nativeExpressAd);
    }

    /**
     * Binds the interaction callbacks, registers the views in the container and renders the ad.
     */
    @Override
    public void registerView(Activity activity, ViewGroup container, List<View> clickViews, List<View> creativeViews, List<View> dislikeViews, MediationViewBinder mediationViewBinder) {
        PTGLogUtils.d("registerView");
        // Without a container nothing is bound or rendered, so no show or click will ever be
        // reported for this ad.
        if (nativeExpressAd != null && container != null) {
            // Installed before render() so its callbacks are already in place when rendering
            // starts. Dismiss and both render outcomes are only logged.
            nativeExpressAd.setExpressInteractionListener(new PtgNativeExpressAd.AdInteractionListener() {
                @Override
                public void onAdDismiss() {
                    PTGLogUtils.d("onAdDismiss");
                }

                @Override
                public void onAdClicked() {
                    PTGLogUtils.d("onAdClicked");
                    callAdClick();
                }

                @Override
                public void onAdShow() {
                    PTGLogUtils.d("onAdShow");
                    callAdShow();
                }

                @Override
                public void onRenderFail(AdError code) {
                    PTGLogUtils.d("onRenderFail");
                }

                @Override
                public void onRenderSuccess(View view) {
                    PTGLogUtils.d("onRenderSuccess");
                }
            });
            nativeExpressAd.registerAdvertViews(container, clickViews, creativeViews, null);
            nativeExpressAd.render();

        }
    }

    @Override
    public View getVideoView() {
        // Only a video ad hands out the SDK's media view. Image ads and a destroyed wrapper fall
        // back to the base class result.
        if (nativeExpressAd != null && nativeExpressAd.isVideo()) {
            return nativeExpressAd.getMediaView();
        }
        return super.getVideoView();
    }

    @Override
    public MediationConstant.AdIsReadyStatus isReadyCondition() {
        // The readiness check runs on the shared pool, and the caller waits at most 500 ms for it.
        Future<MediationConstant.AdIsReadyStatus> future = PTGThreadUtils.runOnThreadPool(new Callable<MediationConstant.AdIsReadyStatus>() {
            @Override
            public MediationConstant.AdIsReadyStatus call() {
                return nativeExpressAd != null && nativeExpressAd.isReady() ? MediationConstant.AdIsReadyStatus.AD_IS_READY : MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY;
            }
        });
        try {
            // A timeout, an interruption or an exception inside the check all land in the catch
            // and count as not ready. A null result also counts as not ready.
            MediationConstant.AdIsReadyStatus adIsReadyStatus = future.get(500, TimeUnit.MILLISECONDS);
            return adIsReadyStatus != null ? adIsReadyStatus : MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY;
        } catch (Exception e) {
            e.printStackTrace();
            return MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        PTGLogUtils.d("onDestroy");
        if (nativeExpressAd != null) {
            // Nulling after destroy stops a second onDestroy from destroying again, and later
            // calls see no ad.
            nativeExpressAd.destroy();
            nativeExpressAd = null;
        }
    }
}
