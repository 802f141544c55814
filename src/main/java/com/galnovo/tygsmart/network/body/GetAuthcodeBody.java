package com.galnovo.tygsmart.network.body;

/**
 * Request body: GetAuthcodeBody
 */
public class GetAuthcodeBody extends ReqBody4 {
    private String mobile;
    public String getMobile() { return mobile; }
    public void setMobile(String mobile) { this.mobile = mobile; }
}
