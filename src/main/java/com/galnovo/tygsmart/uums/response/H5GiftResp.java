package com.galnovo.tygsmart.uums.response;

/**
 * 描述 : 判断是否存在礼包bean
 */
public class H5GiftResp extends ResponseJson {
    /**
     * Public String fields, so compare codes as text, e.g. "1", not the integer 1.
     */
    public String existGifgBag;//是否存在礼包  1：存在       否则不存在
    public String showPlace;//1、弹窗展示   2、在入口展示
    public String giftBagId;//礼包id
    public String entranceImage;//入口图片
    public String entranceUrl;//入口地址

}
