package com.galnovo.tygsmart.network.body;

/**
 * Request body: CheckRandomCodeForChangePwdBody
 */
public class CheckRandomCodeForChangePwdBody extends ReqBody2 {
    private String randomCode;
    public String getRandomCode() { return randomCode; }
    public void setRandomCode(String randomCode) { this.randomCode = randomCode; }
}
