package com.galnovo.tygsmart.ui.widget.cycleadvertisement;

/**
 * 统计广告栏所在位置
 */
public enum AdsPosition {
    /**zaker 轮播*/
    ZAKER_BANNER,
    /**生活轮播*/
    LIFE_BANNER,
    /**主页轮播*/
    HOME_BANNER,
    /**门禁轮播*/
    DOOR_GUARD_BANNER,
    /**我的订单轮播*/
    MY_ORDER_BANNER,
    //商城轮播
    MALL_BANNER
}
