package com.galnovo.tygsmart.ui.cash.bean;

/** The extra part of a reward that comes with a rewarded video: the ad slot to play it from. */
public class RewardVideoExtraBean {
    private String adSlotId;

    public String getAdSlotId() {
        return adSlotId;
    }
}
