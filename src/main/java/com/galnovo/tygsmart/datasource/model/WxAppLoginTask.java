/*
 * Bare holder of public string login fields, set and read directly.
 */
package com.galnovo.tygsmart.datasource.model;

public class WxAppLoginTask {
    public String userAccount;
    public String password;
    public String token;
    public String talkForbidStatus;
    public String mobile;
}
