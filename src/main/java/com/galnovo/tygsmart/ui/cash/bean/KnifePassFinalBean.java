/*
 * Final-pass Knife holder that adds a prize remark and a prize logo URL string to the base fields;
 * both stay null until their setters run.
 */
package com.galnovo.tygsmart.ui.cash.bean;

public class KnifePassFinalBean extends KnifeBaseBean {

    private String prizeRemark;
    private String prizeLogoUrl;

    public void setPrizeRemark(String prizeRemark) {
        this.prizeRemark = prizeRemark;
    }

    public void setPrizeLogoUrl(String prizeLogoUrl) {
        this.prizeLogoUrl = prizeLogoUrl;
    }

    public String getPrizeRemark() {
        return prizeRemark;
    }

    public String getPrizeLogoUrl() {
        return prizeLogoUrl;
    }
}
