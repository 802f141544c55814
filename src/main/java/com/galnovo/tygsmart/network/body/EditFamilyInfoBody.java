/*
 * Changes a family member's alias and member type for one household. It mirrors the add-member
 * request, except that it names a single householdSerial string instead of a list, so each edit
 * touches one household.
 */
package com.galnovo.tygsmart.network.body;

/**
 * 修改家庭成员信息
 */

public class EditFamilyInfoBody extends ReqBody2 {

    /**
     * subAccount : 子账号
     * householdAliasName : 设备昵称
     * userType : 家庭成员类型（0家人,1,保姆，2,宾客 3,租客  4 其他 ）
     * householdSerial : 开锁sn
     */

    private String subAccount;
    private String householdAliasName;
    /**
     * Sent as text, so a guest is written "2" rather than the number 2.
     */
    private String userType;
    private String householdSerial;

    public String getSubAccount() {
        return subAccount;
    }

    public void setSubAccount(String subAccount) {
        this.subAccount = subAccount;
    }

    public String getHouseholdAliasName() {
        return householdAliasName;
    }

    public void setHouseholdAliasName(String householdAliasName) {
        this.householdAliasName = householdAliasName;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getHouseholdSerial() {
        return householdSerial;
    }

    public void setHouseholdSerial(String householdSerial) {
        this.householdSerial = householdSerial;
    }
}
