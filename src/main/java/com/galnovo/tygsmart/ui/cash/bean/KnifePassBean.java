/*
 * Pass-outcome Knife holder that adds only an int rewardAmount, zero until set, to the base
 * fields.
 */
package com.galnovo.tygsmart.ui.cash.bean;

public class KnifePassBean extends KnifeBaseBean {

    private int rewardAmount;

    public void setRewardAmount(int rewardAmount) {
        this.rewardAmount = rewardAmount;
    }

    public int getRewardAmount() {
        return rewardAmount;
    }
}
