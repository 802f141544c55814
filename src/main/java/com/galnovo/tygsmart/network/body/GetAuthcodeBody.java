/*
 * Carries one mobile number and is the only body shown that extends ReqBody4.
 */
package com.galnovo.tygsmart.network.body;

/**
 * Body posted to /cpsApi/openDoor/getAuthcode.
 */
public class GetAuthcodeBody extends ReqBody4 {
    private String mobile;
    public String getMobile() { return mobile; }
    public void setMobile(String mobile) { this.mobile = mobile; }
}
