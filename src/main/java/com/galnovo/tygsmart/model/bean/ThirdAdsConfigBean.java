package com.galnovo.tygsmart.model.bean;

import com.galnovo.tygsmart.uums.response.ResponseJson;

/**
 * Fields are public ints except startAdSlot. Unset ints read as 0 and startAdSlot as null.
 */
public class ThirdAdsConfigBean extends ResponseJson {
    /**
     * [center (页面轮播)、start(启动页),bottom]
     * 启动页广告(2)、轮播位广告（1）是否开启第三方广告
     */
    public int startAdCfg;
    /**
     * 是否开启物感开关
     * [off(关闭)，on（开启）]
     */
    public int wuganOnoff;
    /**
     * 启动页广告是否开启第三付广告，
     */
    public int thirdAd;
    /**
     * 第三方 顶部banner 类型（0表示关闭  1穿山甲  2,Adhub）
     */
    public String startAdSlot;

}
