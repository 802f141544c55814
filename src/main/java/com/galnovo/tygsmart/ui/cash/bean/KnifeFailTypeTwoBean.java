/*
 * Second fail-outcome holder that repeats the reward video fields of KnifeFailBean but has no
 * revivable, carrying instead two tip strings and the labels of a restart button and a
 * reward-video button. It extends KnifeBaseBean directly, not KnifeFailBean, so code that accepts
 * a KnifeFailBean cannot take this type.
 */
package com.galnovo.tygsmart.ui.cash.bean;

public class KnifeFailTypeTwoBean extends KnifeBaseBean{

    private int                   thirdAdVideo;
    private String                adSlotVideo;
    /**
     * The setter stores the given object itself, so later changes to that object show through
     * getExtra.
     */
    private RewardVideoExtraBean extra;
    /**
     * Each text field starts null, and its getter returns it as stored with no default text.
     */
    private String tips1;
    private String tips2;
    private String restartButtonText;
    private String rewardVideoButtonText;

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

    public void setTips1(String tips1) {
        this.tips1 = tips1;
    }

    public void setTips2(String tips2) {
        this.tips2 = tips2;
    }

    public void setRestartButtonText(String restartButtonText) {
        this.restartButtonText = restartButtonText;
    }

    public void setRewardVideoButtonText(String rewardVideoButtonText) {
        this.rewardVideoButtonText = rewardVideoButtonText;
    }

    public String getTips1() {
        return tips1;
    }

    public String getTips2() {
        return tips2;
    }

    public String getRestartButtonText() {
        return restartButtonText;
    }

    public String getRewardVideoButtonText() {
        return rewardVideoButtonText;
    }
}
