/*
 * Holds one sign list entry as two ints, xbNum and flag, both zero until their setters run.
 */
package com.galnovo.tygsmart.ui.cash.bean;

public class RewardSignBean {

    private int xbNum;
    private int flag;

    public int getXbNum() {
        return xbNum;
    }

    public void setXbNum(int xbNum) {
        this.xbNum = xbNum;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }
}
