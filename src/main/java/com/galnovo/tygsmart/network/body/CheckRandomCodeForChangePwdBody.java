/*
 * Carries only the random code; unlike the find-password body, it has no phone field and extends
 * ReqBody2.
 */
package com.galnovo.tygsmart.network.body;

/**
 * Body posted to /uums/servlet/checkRandomCodeForChangePwd.
 */
public class CheckRandomCodeForChangePwdBody extends ReqBody2 {
    private String randomCode;
    public String getRandomCode() { return randomCode; }
    public void setRandomCode(String randomCode) { this.randomCode = randomCode; }
}
