/*
 * Carries a phone number and an authCode string on top of ReqBody, the base class shared with the
 * other uums bodies that are sent before sign-in.
 */
package com.galnovo.tygsmart.network.body;

/**
 * Body posted to /uums/servlet/getAuthPicRandomServlet.
 */
public class GetAuthPicRandomServletBody extends ReqBody {
    private String phone;
    private String authCode;
    public String getPhone() { return phone; }
    public void setPhone(String phone) { this.phone = phone; }
    public String getAuthCode() { return authCode; }
    public void setAuthCode(String authCode) { this.authCode = authCode; }
}
