/*
 * Wraps one loaded PTG native express ad as a mediation native express ad. render must run before
 * getExpressView returns anything. It creates a LinearLayout container, maps PTG events to
 * mediation callbacks, moves the PTG view into the container and starts the PTG render. The
 * outcome of that render reaches mediation through callRenderSuccess or callRenderFail.
 * isReadyCondition polls the ad on the PTG thread pool, and onDestroy releases it and drops the
 * context.
 */
package com.torvalia.gm;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bytedance.sdk.openadsdk.mediation.MediationConstant;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad.MediationCustomNativeAd;
import com.torvalia.adsdk.lib.interf.PtgNativeExpressAd;
import com.torvalia.adsdk.lib.model.AdError;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * 模板广告
 */
public class PTGExpressAd extends MediationCustomNativeAd {
    /**
     * Set by the constructor and cleared by onDestroy. Once it is null, render fails at once.
     */
    protected PtgNativeExpressAd nativeExpressAd;
    protected LinearLayout viewGroup;
    protected Context mContext;

    public PTGExpressAd(Context context, PtgNativeExpressAd ptgNativeExpressAd) {
        PTGLogUtils.d("PTGExpressAd-MB");
        nativeExpressAd = ptgNativeExpressAd;
        mContext = context;
        // Tells mediation this ad supplies a ready-made view rather than assets.
        setExpressAd(true);
    }

    @Override
    public void render() {
        // A missing ad, or a context already cleared by onDestroy, fails at once with code 111 and
        // creates no container.
        if (nativeExpressAd == null || mContext == null) {
            callRenderFail(null, 111, "render fail");
            return;
        }
        // Each render replaces the container, so getExpressView returns the newest one.
        viewGroup = new LinearLayout(mContext);
        nativeExpressAd.setExpressInteractionListener(new PtgNativeExpressAd.AdInteractionListener() {
            @Override
            public void onAdDismiss() {
                PTGLogUtils.d("onAdDismiss");
                // Dismissal is reported as a dislike with code 880001 and reason advert_close from
                // PTGCustomerConfig.
                callDislikeSelected(PTGCustomerConfig.PTG_AD_CLOSE_CODE, PTGCustomerConfig.PTG_AD_CLOSE_VALUE);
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
            public void onRenderFail(AdError adError) {
                // PTG render results are forwarded to mediation.
                PTGLogUtils.d("onRenderFail");
                callRenderFail(null, 111, "render fail");
            }

            @Override
            public void onRenderSuccess(View view) {
                PTGLogUtils.d("onRenderSuccess");
                //宽高分别为 MATCH_PARENT 和 WRAP_CONTENT
                callRenderSuccess(-1, -2);
            }
        });
        PTGLogUtils.d("render()");
        // The view is taken before PTG renders. If it is null, the container stays empty while the
        // render still proceeds.
        View expressView = nativeExpressAd.getExpressAdView();
        if (expressView != null) {
            //保证没有父布局
            ViewGroup parent = (ViewGroup) expressView.getParent();
            // addView throws if the child still has a parent, so detaching it first lets render
            // run again on the same PTG view.
            if (parent != null) {
                parent.removeView(expressView);
            }
            viewGroup.removeAllViews();
            viewGroup.addView(expressView);
        }
        // Render success or failure is reported from the PTG callbacks.
        nativeExpressAd.render();
    }

    @Override
    public View getExpressView() {
        PTGLogUtils.d("getExpressView");
        // Null until render has created the container.
        if (viewGroup != null) {
            return viewGroup;
        }
        return null;
    }


    @Override
    public MediationConstant.AdIsReadyStatus isReadyCondition() {
        // Blocks for up to 500 ms. A timeout or any error is printed and treated as not ready.
        Future<MediationConstant.AdIsReadyStatus> future = PTGThreadUtils.runOnThreadPool(new Callable<MediationConstant.AdIsReadyStatus>() {
            @Override
            public MediationConstant.AdIsReadyStatus call() {
                MediationConstant.AdIsReadyStatus adStatus = MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY;
                if (nativeExpressAd != null && nativeExpressAd.isReady()) {
                    adStatus = MediationConstant.AdIsReadyStatus.AD_IS_READY;
                }
                return adStatus;
            }
        });

        try {
            MediationConstant.AdIsReadyStatus adStatus = future.get(500, TimeUnit.MILLISECONDS);
            if (adStatus != null) {
                return adStatus;
            } else {
                return MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        PTGLogUtils.d("PTGExpressAd-MB-onDestroy");
        // Clearing the context makes any later render fail early.
        mContext = null;
        if (nativeExpressAd != null) {
            nativeExpressAd.destroy();
            nativeExpressAd = null;
        }
    }

    @Override
    public boolean hasDislike() {
        return false;
    }
}
