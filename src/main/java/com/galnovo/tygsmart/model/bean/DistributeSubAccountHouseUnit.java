/*
 * Carries the fields of a ResponseJson reply: a message id, a user type, an apply type, the manage
 * and apply accounts, and an array of household serials. Two lists then split households into
 * successes and failures. Both lists share one inner element type holding a serial and an address.
 * Every field starts null, so each getter returns null until its setter has run.
 */
package com.galnovo.tygsmart.model.bean;

import com.galnovo.tygsmart.uums.response.ResponseJson;

import java.util.List;

public class DistributeSubAccountHouseUnit extends ResponseJson {

    private String msgId = null;
    private String userType = null;
    private String applyType = null;
    private String manageAccount = null;
    private String applyAccount = null;

    /**
     * This is an array of serials. The element class has a single string field with the same name,
     * householdSerial.
     */
    private String[] householdSerial = null;

    /**
     * Success entries reuse the type named Fail unit, so both lists hold the same
     * serial-plus-address shape.
     */
    private List<DistributeSubAccountHouseFailUnit> successInfos = null;

    private List<DistributeSubAccountHouseFailUnit> failHouseInfos = null;

    public List<DistributeSubAccountHouseFailUnit> getSuccessInfos() {
        return successInfos;
    }

    public void setSuccessInfos(List<DistributeSubAccountHouseFailUnit> successInfos) {
        this.successInfos = successInfos;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getApplyType() {
        return applyType;
    }

    public void setApplyType(String applyType) {
        this.applyType = applyType;
    }

    public String getManageAccount() {
        return manageAccount;
    }

    public void setManageAccount(String manageAccount) {
        this.manageAccount = manageAccount;
    }

    public String getApplyAccount() {
        return applyAccount;
    }

    public void setApplyAccount(String applyAccount) {
        this.applyAccount = applyAccount;
    }

    public String[] getHouseholdSerial() {
        return householdSerial;
    }

    /**
     * Stores the array reference as given, so later changes to the caller's array show through the
     * getter.
     */
    public void setHouseholdSerial(String[] householdSerial) {
        this.householdSerial = householdSerial;
    }

    public List<DistributeSubAccountHouseFailUnit> getFailHouseInfos() {
        return failHouseInfos;
    }

    public void setFailHouseInfos(List<DistributeSubAccountHouseFailUnit> failHouseInfos) {
        this.failHouseInfos = failHouseInfos;
    }

    /**
     * This is a non-static inner class, so new needs an enclosing DistributeSubAccountHouseUnit
     * instance.
     */
    public class DistributeSubAccountHouseFailUnit {
        private String householdSerial = null;
        private String householdAddress = null;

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

    }

}
