package com.galnovo.tygsmart.model.bean;

/** A sub-account (extension) of a household: its number, kind, name, rights; checked/show are list state. */
public class SubAccount {
    private String subAccount, category, terminalName, isAllowCall, householdSerial, householdAliasName, userType;
    private transient boolean checked, show;

    public String getSubAccount() { return subAccount; }
    public void setSubAccount(String subAccount) { this.subAccount = subAccount; }
    public String getCategory() { return category; }
    public String getTerminalName() { return terminalName; }
    public String getIsAllowCall() { return isAllowCall; }
    public void setIsAllowCall(String isAllowCall) { this.isAllowCall = isAllowCall; }
    public String getHouseholdSerial() { return householdSerial; }
    public void setHouseholdSerial(String householdSerial) { this.householdSerial = householdSerial; }
    public String getHouseholdAliasName() { return householdAliasName; }
    public String getUserType() { return userType; }
    public boolean isChecked() { return checked; }
    public void setChecked(boolean checked) { this.checked = checked; }
    public boolean isShow() { return show; }
    public void setShow(boolean show) { this.show = show; }
}
