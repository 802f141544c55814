package com.galnovo.vdoortr.models.request;

/** Signs the account in to the talkback platform. */
public class AuthenticateRequest {
    private String account;
    private String password;

    public AuthenticateRequest(String account, String password) {
        this.account = account;
        this.password = password;
    }
}
