/*
 * Adds password, token and userAccount as plain Strings directly on the envelope, with no nested
 * Data object.
 */
package com.galnovo.tygsmart.network.response;

/**
 * Answer of /uums/servlet/userLoginServlet, /uums/servlet/smsUserLogin.
 */
public class LoginResponseJson extends ResponseJson {
    private String password;
    /**
     * token is held as set; this class neither stores it elsewhere nor checks its format.
     */
    private String token;
    private String userAccount;
    public String getPassword() { return password; }
    public void setPassword(String password) { this.password = password; }
    public String getToken() { return token; }
    public void setToken(String token) { this.token = token; }
    public String getUserAccount() { return userAccount; }
    public void setUserAccount(String userAccount) { this.userAccount = userAccount; }
}
