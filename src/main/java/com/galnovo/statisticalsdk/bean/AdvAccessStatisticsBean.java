package com.galnovo.statisticalsdk.bean;

/** One advert's clicks and shares, as the home advert statistics report carries it. */
public class AdvAccessStatisticsBean {
    String advertId;
    int clickNum;
    int shareNum;

    public AdvAccessStatisticsBean(String advertId, int clickNum, int shareNum) {
        this.advertId = advertId;
        this.clickNum = clickNum;
        this.shareNum = shareNum;
    }
}
