/*
 * Holds a reward result together with the ads tied to it: rewardAmount, a picture slot and a video
 * slot each paired with a thirdAd int, the video extra, the videoDoubleNum multiplier and the list
 * of sign entries. Values come in only through setters, and the getters hand back the stored
 * objects, including the same ArrayList, so changes made to a returned list show up in this bean.
 */
package com.galnovo.tygsmart.ui.cash.bean;

import java.util.ArrayList;

public class RewardBean {

    private int                         rewardAmount; //金币或者红包信息
    private int                         thirdAdPic;
    private String                      adSlotPic;    //普通签到广告位
    private int                         thirdAdVideo;
    private String                      adSlotVideo;  //视频广告位
    private RewardVideoExtraBean extra;       //视频广告位扩展 (签到)
    private int                         videoDoubleNum; //签到 观看视频额外赠送多少倍金币
    /**
     * Starts null rather than empty; setSignList keeps the caller's list itself, so later edits
     * made on either side are shared.
     */
    private ArrayList<RewardSignBean>   signList;       // 签到集合

    /**
     * Still readable and writable through getAction and setAction; the annotation only marks it as
     * discouraged for callers.
     */
    @Deprecated
    private int action;

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public int getRewardAmount() {
        return rewardAmount;
    }

    public void setRewardAmount(int rewardAmount) {
        this.rewardAmount = rewardAmount;
    }

    public int getThirdAdPic() {
        return thirdAdPic;
    }

    public void setThirdAdPic(int thirdAdPic) {
        this.thirdAdPic = thirdAdPic;
    }

    public String getAdSlotPic() {
        return adSlotPic;
    }

    public void setAdSlotPic(String adSlotPic) {
        this.adSlotPic = adSlotPic;
    }

    public int getThirdAdVideo() {
        return thirdAdVideo;
    }

    public void setThirdAdVideo(int thirdAdVideo) {
        this.thirdAdVideo = thirdAdVideo;
    }

    public String getAdSlotVideo() {
        return adSlotVideo;
    }

    public void setAdSlotVideo(String adSlotVideo) {
        this.adSlotVideo = adSlotVideo;
    }

    public RewardVideoExtraBean getExtra() {
        return extra;
    }

    public void setExtra(RewardVideoExtraBean extra) {
        this.extra = extra;
    }

    public int getVideoDoubleNum() {
        return videoDoubleNum;
    }

    public void setVideoDoubleNum(int videoDoubleNum) {
        this.videoDoubleNum = videoDoubleNum;
    }

    public ArrayList<RewardSignBean> getSignList() {
        return signList;
    }

    public void setSignList(ArrayList<RewardSignBean> signList) {
        this.signList = signList;
    }
}
