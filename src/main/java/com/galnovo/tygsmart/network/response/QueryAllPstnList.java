/*
 * Models a reply whose Data holds a list of Household entries, each with an address, a
 * householdSerial and its own list of Pstn entries. Walking it takes getData().getHouseholdList(),
 * then getPstnList() per household, with null possible at each step while unset.
 */
package com.galnovo.tygsmart.network.response;

import java.util.List;

/**
 * Answer of /cpsApi/vdcs/servlet/queryAllPstnList (payload under "data").
 */
public class QueryAllPstnList extends ResponseJson {
    private Data data;
    public Data getData() { return data; }
    public void setData(Data data) { this.data = data; }

    public static class Household {
        private String address;
        private List<Pstn> pstnList;
        private String householdSerial;
        public String getAddress() { return address; }
        public void setAddress(String address) { this.address = address; }
        public List<Pstn> getPstnList() { return pstnList; }
        public void setPstnList(List<Pstn> pstnList) { this.pstnList = pstnList; }
        public String getHouseholdSerial() { return householdSerial; }
        public void setHouseholdSerial(String householdSerial) { this.householdSerial = householdSerial; }
    }

    /**
     * The number field of a Pstn entry is also named pstn, so the class and its field share a
     * name; read the value through getPstn().
     */
    public static class Pstn {
        private String pstn;
        private String aliasName;
        /**
         * isAllowCall is a String, not a boolean, so callers test it with equals and handle null
         * themselves.
         */
        private String isAllowCall;
        public String getPstn() { return pstn; }
        public void setPstn(String pstn) { this.pstn = pstn; }
        public String getAliasName() { return aliasName; }
        public void setAliasName(String aliasName) { this.aliasName = aliasName; }
        public String getIsAllowCall() { return isAllowCall; }
        public void setIsAllowCall(String isAllowCall) { this.isAllowCall = isAllowCall; }
    }

    public static class Data {
        private List<Household> householdList;
        public List<Household> getHouseholdList() { return householdList; }
        public void setHouseholdList(List<Household> householdList) { this.householdList = householdList; }
    }
}
