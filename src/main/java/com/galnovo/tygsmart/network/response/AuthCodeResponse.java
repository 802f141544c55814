/*
 * Adds a single authCode String directly on the envelope, with no nested Data wrapper.
 */
package com.galnovo.tygsmart.network.response;

/**
 * Answer of /uums/servlet/getAuthcodeServlet.
 */
public class AuthCodeResponse extends ResponseJson {
    private String authCode;
    public String getAuthCode() { return authCode; }
    public void setAuthCode(String authCode) { this.authCode = authCode; }
}
