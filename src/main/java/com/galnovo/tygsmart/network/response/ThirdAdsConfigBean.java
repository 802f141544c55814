/*
 * Public config fields read directly; unset ints read 0 and the slot string reads null.
 */
package com.galnovo.tygsmart.network.response;

public class ThirdAdsConfigBean extends ResponseJson{
    public int wuganOnoff;
    public int startAdCfg;
    public int areaAdCloseConfig;
    public int thirdAd;
    public String startAdSlot;

}
