/*
 * Click handler for a splash view that hands the view's open-entry data and ad unit to
 * ClickDispatcher.dispatchMacroClick, with a ClickHandler wrapping this listener as the callback.
 */
package com.milavex.sdk.core;

import android.view.View;

/**
 * 广告点击事件监听器
 */
class AdClickListener implements View.OnClickListener {
    final SplashView splashView;

    AdClickListener(SplashView splashView) {
        this.splashView = splashView;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        try {
            ClickDispatcher.dispatchMacroClick(this.splashView.openEntryData, this.splashView.adUnit, new ClickHandler(this));
        } catch (Throwable throwable) {
            AdLog.errorTag("SplashBaseView", "adOpenEntryLayout click macro", throwable);
        }
    }
}
