/*
 * Carries only the new password string on top of ReqBody2.
 */
package com.galnovo.tygsmart.network.body;

/**
 * Body posted to /uums/servlet/setNewPwdForChangePwd.
 */
public class SetNewPwdForChangePwd extends ReqBody2 {
    private String password;
    public String getPassword() { return password; }
    public void setPassword(String password) { this.password = password; }
}
