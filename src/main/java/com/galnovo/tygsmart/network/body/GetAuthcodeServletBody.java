/*
 * Carries one phone number on top of ReqBody, for the auth-code servlet.
 */
package com.galnovo.tygsmart.network.body;

/**
 * Body posted to /uums/servlet/getAuthcodeServlet.
 */
public class GetAuthcodeServletBody extends ReqBody {
    private String phone;
    public String getPhone() { return phone; }
    public void setPhone(String phone) { this.phone = phone; }
}
