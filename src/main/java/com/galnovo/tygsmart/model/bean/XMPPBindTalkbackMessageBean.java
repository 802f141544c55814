/*
 * Serializable holder for one bind request: who applied, for which household account, serial and
 * address, with the apply type, content and date. It also stores the handling status, the user
 * type and the list of assigned sub-accounts and rooms. The int constants give the meanings of
 * statue: unhandled (-1), refused (0), agreed (1) and partly agreed (2). Every field is a plain
 * value with a matching getter and setter, and nothing is validated or derived.
 */
package com.galnovo.tygsmart.model.bean;

import java.io.Serializable;
import java.util.List;

public class XMPPBindTalkbackMessageBean implements Serializable {
    private final String TAG = getClass().getSimpleName();
    public static final int STATUS_NOK = 0; // 不同意
    public static final int STATUS_OK = 1; // 同意
    public static final int STATUS_OK_AND_NOK = 2; // 部分同意(分配失败子帐号)
    public static final int STATUS_DEFAULT = -1; // 未处理
    /**
     * Fixed at 1; changing it makes instances serialized under the old value fail to deserialize
     * with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;
    private String id;// 房主发的申请发送的messageid
    private String applyAccount;
    private String applyContent;
    private String householdAccount;
    private String applyType;
    private String householdSerial;
    private String householdAddress;
    private String applyDate;
    /**
     * Java starts this at 0, which is STATUS_NOK, not STATUS_DEFAULT, so a bean built without a
     * setStatue call reads as refused.
     */
    private int statue; // 状态记录
    private String userType; // 用户类型
    /**
     * Stays null until setSuccessInfos is called, so readers must null-check before iterating.
     */
    private List<DistributeSubAccountHouseUnit.DistributeSubAccountHouseFailUnit> successInfos = null;// 分配成功的子帐号/房间列表

    /**
     * Returns the stored list itself, so changes made through it are seen by this bean.
     */
    public List<DistributeSubAccountHouseUnit.DistributeSubAccountHouseFailUnit> getSuccessInfos() {
        return successInfos;
    }

    public void setSuccessInfos(List<DistributeSubAccountHouseUnit.DistributeSubAccountHouseFailUnit> successInfos) {
        this.successInfos = successInfos;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getApplyAccount() {
        return applyAccount;
    }

    public void setApplyAccount(String applyAccount) {
        this.applyAccount = applyAccount;
    }

    public String getApplyContent() {
        return applyContent;
    }

    public void setApplyContent(String applyContent) {
        this.applyContent = applyContent;
    }

    public String getHouseholdAccount() {
        return householdAccount;
    }

    public void setHouseholdAccount(String householdAccount) {
        this.householdAccount = householdAccount;
    }

    public String getApplyType() {
        return applyType;
    }

    public void setApplyType(String applyType) {
        this.applyType = applyType;
    }

    public String getHouseholdSerial() {
        return householdSerial;
    }

    public void setHouseholdSerial(String householdSerial) {
        this.householdSerial = householdSerial;
    }

    public String getHouseholdAddress() {
        return householdAddress;
    }

    public void setHouseholdAddress(String householdAddress) {
        this.householdAddress = householdAddress;
    }

    public String getApplyDate() {
        return applyDate;
    }

    public void setApplyDate(String applyDate) {
        this.applyDate = applyDate;
    }

    /**
     * Holds whatever int the setter was given; nothing limits it to the STATUS_* values.
     */
    public int getStatue() {
        return statue;
    }

    public void setStatue(int statue) {
        this.statue = statue;
    }
}
