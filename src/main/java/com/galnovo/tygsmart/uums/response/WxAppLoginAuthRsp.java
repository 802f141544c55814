package com.galnovo.tygsmart.uums.response;

/**
 * The answer to a WeChat sign-in: code 0 signed in (account, password, token, phone), 1 the
 * WeChat ticket expired, 2 this WeChat is bound to no account yet (its openid and access token).
 */
public class WxAppLoginAuthRsp extends ResponseJson {
    private String userAccount;
    private String password;
    private String token;
    private String mobile;
    private String openid;
    private String accessToken;

    public boolean isSuccess() {
        return ok();
    }

    public String getUserAccount() {
        return userAccount;
    }

    public String getPassword() {
        return password;
    }

    public String getToken() {
        return token;
    }

    public String getMobile() {
        return mobile;
    }

    public String getOpenid() {
        return openid;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
