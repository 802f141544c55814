/*
 * Carries a new family member's sub-account, alias, member type and the list of household serials
 * the member is added to, for wrapping by ReqBody2.createBody().
 */
package com.galnovo.tygsmart.network.body;

import java.util.List;

/**
 * 添加家庭成员
 */

public class AddFamilyInfoBody extends ReqBody2 {

    /**
     * subAccount : 子账号
     * householdAliasName : 设备昵称
     * userType : 家庭成员类型（0家人,1,保姆，2,宾客 3,租客  4 其他 ）
     * householdSerialList： 开锁sn0
     */

    private String subAccount;
    private String householdAliasName;
    private String userType;
    /**
     * One request can name several households; the setter stores the caller's list reference
     * itself, so later changes to that list show up here.
     */
    private List<String> householdSerialList;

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

    public List<String> getHouseholdSerialList() {
        return householdSerialList;
    }

    public void setHouseholdSerialList(List<String> householdSerialList) {
        this.householdSerialList = householdSerialList;
    }
}
