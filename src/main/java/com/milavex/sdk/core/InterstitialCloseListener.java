/*
 * Forwards interstitial view events to an AdSlotManager. View clicks and button clicks both go
 * through the same static click handler, and a show goes to the show handler. A close first sends
 * the reward video close action. It then closes the hosting AdActivity when the manager has an
 * activity attached.
 */
package com.milavex.sdk.core;

import com.milavex.sdk.base.activity.AdActivity;

class InterstitialCloseListener implements InterstitialViewListener {
    final AdSlotManager adController;

    InterstitialCloseListener(AdSlotManager adController) {
        this.adController = adController;
    }

    @Override
    public void onViewClick() {
        AdSlotManager.handleClick(this.adController);
    }

    @Override
    public void onButtonClick() {
        AdSlotManager.handleClick(this.adController);
    }

    @Override
    public void onAdClose() {
        AdLog.debug("-------InterstitialBase: setupView onAdClose ");
        adController.sendAction("action.reward.video.close");
        if (adController.getActivity() != null) {
            ((AdActivity) adController.getActivity()).closeAd();
        }
    }

    @Override
    public void onAdShow() {
        AdSlotManager.handleShow(this.adController);
    }
}
