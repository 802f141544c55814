/*
 * Knife holder for a fail outcome that adds a reward video slot (thirdAdVideo, adSlotVideo), its
 * RewardVideoExtraBean extra and a revivable int to the inherited port and picture ad fields.
 */
package com.galnovo.tygsmart.ui.cash.bean;

public class KnifeFailBean extends KnifeBaseBean {

    private int                   thirdAdVideo;
    private String                adSlotVideo;
    private RewardVideoExtraBean extra;
    /**
     * Kept as an int rather than a boolean; it reads 0 until setRevivable runs.
     */
    private int                   revivable;

    public void setRevivable(int revivable) {
        this.revivable = revivable;
    }

    public int getRevivable() {
        return revivable;
    }

    public void setThirdAdVideo(int thirdAdVideo) {
        this.thirdAdVideo = thirdAdVideo;
    }

    public void setAdSlotVideo(String adSlotVideo) {
        this.adSlotVideo = adSlotVideo;
    }

    public void setExtra(RewardVideoExtraBean extra) {
        this.extra = extra;
    }

    public int getThirdAdVideo() {
        return thirdAdVideo;
    }

    public String getAdSlotVideo() {
        return adSlotVideo;
    }

    public RewardVideoExtraBean getExtra() {
        return extra;
    }

}
