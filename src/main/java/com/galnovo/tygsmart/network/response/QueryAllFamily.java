/*
 * Unlike the other classes shown that declare a data field, data here is a bare List<Room> rather
 * than a Data wrapper, so getData() returns the rooms directly. Each Room carries householdSerial,
 * address, authorizeType and a list of Family members, so members are reached as
 * getData().get(i).getFamilyList().
 */
package com.galnovo.tygsmart.network.response;

import java.util.List;

/**
 * Answer of /cpsApi/openDoor/queryAllFamily.
 */
public class QueryAllFamily extends ResponseJson {
    private List<Room> data;
    public List<Room> getData() { return data; }
    public void setData(List<Room> data) { this.data = data; }

    /**
     * authorizeType sits on the room, so every Family in that room's list shares it, while members
     * carry their own userType and subAccountType.
     */
    public static class Room {
        private String householdSerial;
        private String address;
        private String authorizeType;
        private List<Family> familyList;
        public String getHouseholdSerial() { return householdSerial; }
        public void setHouseholdSerial(String householdSerial) { this.householdSerial = householdSerial; }
        public String getAddress() { return address; }
        public void setAddress(String address) { this.address = address; }
        public String getAuthorizeType() { return authorizeType; }
        public void setAuthorizeType(String authorizeType) { this.authorizeType = authorizeType; }
        public List<Family> getFamilyList() { return familyList; }
        public void setFamilyList(List<Family> familyList) { this.familyList = familyList; }
    }

    /**
     * Field avadarUrl is used as spelled, and its getter and setter follow the same spelling.
     */
    public static class Family {
        private String userType;
        private String householdAliasName;
        private String avadarUrl;
        private String subAccountType;
        /**
         * subAccount and subAccountType come as a pair, but the class does not require both to be
         * set together.
         */
        private String subAccount;
        public String getUserType() { return userType; }
        public void setUserType(String userType) { this.userType = userType; }
        public String getHouseholdAliasName() { return householdAliasName; }
        public void setHouseholdAliasName(String householdAliasName) { this.householdAliasName = householdAliasName; }
        public String getAvadarUrl() { return avadarUrl; }
        public void setAvadarUrl(String avadarUrl) { this.avadarUrl = avadarUrl; }
        public String getSubAccountType() { return subAccountType; }
        public void setSubAccountType(String subAccountType) { this.subAccountType = subAccountType; }
        public String getSubAccount() { return subAccount; }
        public void setSubAccount(String subAccount) { this.subAccount = subAccount; }
    }
}
