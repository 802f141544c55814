/*
 * Carries an account and a flag, both strings, on top of ReqBody2; the flag's values are not
 * limited here.
 */
package com.galnovo.tygsmart.network.body;

/**
 * Body posted to /vdcs_hori/servlet/queryLocalNotDisturb.
 */
public class QueryLocalNotDisturbBody extends ReqBody2 {
    private String account;
    private String flag;
    public String getAccount() { return account; }
    public void setAccount(String account) { this.account = account; }
    public String getFlag() { return flag; }
    public void setFlag(String flag) { this.flag = flag; }
}
