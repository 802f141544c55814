/*
 * Carries a phone number and a new password on top of ReqBody; unlike the change-password body, it
 * names the phone.
 */
package com.galnovo.tygsmart.network.body;

/**
 * Body posted to /uums/servlet/setNewPwdForFindPwd.
 */
public class SetNewPwdForFindPwdBody extends ReqBody {
    private String phone;
    private String password;
    public String getPhone() { return phone; }
    public void setPhone(String phone) { this.phone = phone; }
    public String getPassword() { return password; }
    public void setPassword(String password) { this.password = password; }
}
