/*
 * Pairs server fields (the method code, head image and nickname) with two transient fields that
 * the app sets itself for display. Being transient keeps those two out of Gson's default mapping.
 * method is an Integer, so it reads null when absent, and unboxing it then throws.
 */
package com.galnovo.tygsmart.network.response.cash.bean;

/** A way to receive cash (1 = WeChat) and the account bound to it. */
public class CashOutMethod {
    private Integer method;
    private String headImage;
    private String nickName;
    private transient int logoResId;
    private transient String name;

    public Integer getMethod() {
        return method;
    }

    public String getHeadImage() {
        return headImage;
    }

    public String getNickName() {
        return nickName;
    }

    public int getLogoResId() {
        return logoResId;
    }

    public void setLogoResId(int logoResId) {
        this.logoResId = logoResId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
