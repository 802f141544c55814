/*
 * Pairs a phone number with the random code to check for it; both are strings, so leading zeros in
 * either, as in "0123", are kept.
 */
package com.galnovo.tygsmart.network.body;

/**
 * Body posted to /uums/servlet/checkRandomCodeServlet.
 */
public class CheckRandomCodeBody extends ReqBody2 {
    private String phone;
    private String randomCode;
    public String getPhone() { return phone; }
    public void setPhone(String phone) { this.phone = phone; }
    public String getRandomCode() { return randomCode; }
    public void setRandomCode(String randomCode) { this.randomCode = randomCode; }
}
