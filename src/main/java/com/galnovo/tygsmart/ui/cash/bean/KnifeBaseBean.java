/*
 * Base holder for the Knife pass and fail beans, storing port, thirdAdPic and adSlotPic;
 * subclasses add outcome fields and inherit these accessors unchanged.
 */
package com.galnovo.tygsmart.ui.cash.bean;

public class KnifeBaseBean {

    private int    port;
    private int    thirdAdPic;
    private String adSlotPic;

    public void setPort(int port) {
        this.port = port;
    }

    public void setThirdAdPic(int thirdAdPic) {
        this.thirdAdPic = thirdAdPic;
    }

    public void setAdSlotPic(String adSlotPic) {
        this.adSlotPic = adSlotPic;
    }

    public int getPort() {
        return port;
    }

    public int getThirdAdPic() {
        return thirdAdPic;
    }

    public String getAdSlotPic() {
        return adSlotPic;
    }
}
