package com.galnovo.tygsmart.network.body;

/**
 * Request body: SetNewPwdForChangePwd
 */
public class SetNewPwdForChangePwd extends ReqBody2 {
    private String password;
    public String getPassword() { return password; }
    public void setPassword(String password) { this.password = password; }
}
