/*
 * Bridges reward-ad playback callbacks to the owning RewardSource. Events are reported to
 * AdReporter with the owner's request, adapter price, rate price, sent value and loss count, then
 * forwarded to the owner's listener. Click, exposure and close report only while a listener is
 * set. Play errors, playback end and reward verification are reported regardless and are forwarded
 * only when a listener exists. onAdClose2 forwards onDismissed without any report.
 */
package com.milavex.sdk.core;

import com.milavex.sdk.api.AdError;

class PlayListenerImpl implements RewardAdListener2 {
    final RewardSource owner;

    PlayListenerImpl(RewardSource owner) {
        this.owner = owner;
    }

    @Override
    public void onPlayError(int code, String message) {
        // The incoming code and message are not passed on; both the report and the listener get
        // the fixed ERROR_AD_PLAY error.
        AdRequestInfo localRequestInfo = this.owner.request;
        AdError error = AdError.ERROR_AD_PLAY;
        AdReporter.reportErrorWithCode("play", localRequestInfo, error.getErrorCode(), error.getMessage());

        if (owner.listener != null) {
            owner.listener.onError(error);
        }
    }

    @Override
    public void onAdClick() {
        if (owner.listener != null) {
            AdRequestInfo request = owner.request;
            AdReporter.reportEvent("click", request,
                    owner.getAdapterPrice(), owner.ratePrice,
                    owner.sent, owner.lossCount, owner.adUnit);
            owner.listener.onClick(owner);
        }
    }


    @Override
    public void onAdExposure() {
        if (owner.listener != null) {
            // Exposure is recorded on the ad unit first when there is one. The report itself gets
            // null where the click report passes the ad unit.
            if (owner.adUnit != null) {
                AdUnitHelper.onExposure(owner.adUnit);
            }
            AdRequestInfo request = owner.request;
            AdReporter.reportEvent("show", request,
                    owner.getAdapterPrice(), owner.ratePrice,
                    owner.sent, owner.lossCount, null);
            owner.listener.onShow(owner);
        }
    }


    @Override
    public void onAdClose2() {
        if (owner.listener != null) {
            owner.listener.onDismissed();
        }
    }

    @Override
    public void onAdShow() {
        AdRequestInfo localRequestInfo = this.owner.request;
        double price = this.owner.getAdapterPrice();
        RewardSource source = this.owner;
        // Whatever the method name suggests, this reports "video_play_end" and tells the listener
        // that the video completed.
        AdReporter.reportEvent("video_play_end", localRequestInfo, price, source.ratePrice, source.sent, source.lossCount, null);

        if (owner.listener != null) {
            owner.listener.onVideoComplete();
        }
    }

    @Override
    public void onRewardVerify() {
        AdRequestInfo localRequestInfo = this.owner.request;
        double price = this.owner.getAdapterPrice();
        RewardSource source = this.owner;
        AdReporter.reportEvent("reward_get_succ", localRequestInfo, price, source.ratePrice, source.sent, source.lossCount, null);

        if (owner.listener != null) {
            owner.listener.onReward();
        }
    }

    @Override
    public void onAdClose() {
        if (owner.listener != null) {
            AdRequestInfo localRequestInfo = this.owner.request;
            double price = this.owner.getAdapterPrice();
            RewardSource source = this.owner;
            AdReporter.reportEvent("close", localRequestInfo, price, source.ratePrice, source.sent, source.lossCount, null);
            this.owner.listener.onClose();
        }
    }
}
