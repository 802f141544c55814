/*
 * Holds reward video settings: the video slot string, the reward amount, the extra fields, and
 * port and type ints. Unlike RewardBean, it has no picture slot and no sign list.
 */
package com.galnovo.tygsmart.ui.cash.bean;

public class RewardVideoBean {

    private String  adSlotVideo; //获取视频广告
    private int     rewardAmount; //奖励金币数量
    private RewardVideoExtraBean extra; //视频广告位扩展字段
    /**
     * Every int here starts at 0, so a value of 0 cannot be told apart from one that was never
     * set.
     */
    private int     port;
    private int type;

    public void setPort(int port) {
        this.port = port;
    }

    public int getPort() {
        return port;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getAdSlotVideo() {
        return adSlotVideo;
    }

    public void setAdSlotVideo(String adSlotVideo) {
        this.adSlotVideo = adSlotVideo;
    }

    public int getRewardAmount() {
        return rewardAmount;
    }

    public void setRewardAmount(int rewardAmount) {
        this.rewardAmount = rewardAmount;
    }

    public RewardVideoExtraBean getExtra() {
        return extra;
    }

    public void setExtra(RewardVideoExtraBean extra) {
        this.extra = extra;
    }

}
