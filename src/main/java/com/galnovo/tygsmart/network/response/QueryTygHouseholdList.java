/*
 * Parses the household list under data.householdList; each HouseholdList entry holds one
 * household's serial, its address and applyNum.
 */
package com.galnovo.tygsmart.network.response;

import java.util.List;

/**
 * Answer of /cpsApi/card/queryTygHouseholdList (payload under "data").
 */
public class QueryTygHouseholdList extends ResponseJson {
    private Data data;
    public Data getData() { return data; }
    public void setData(Data data) { this.data = data; }

    public static class HouseholdList {
        private String householdSerial;
        /**
         * Kept as a string, so any numeric use needs Integer.parseInt guarded against
         * NumberFormatException, the way ResponseJson.getCodeInt guards code. householdList is
         * null when absent.
         */
        private String applyNum;
        private String address;
        public String getHouseholdSerial() { return householdSerial; }
        public void setHouseholdSerial(String householdSerial) { this.householdSerial = householdSerial; }
        public String getApplyNum() { return applyNum; }
        public void setApplyNum(String applyNum) { this.applyNum = applyNum; }
        public String getAddress() { return address; }
        public void setAddress(String address) { this.address = address; }
    }

    public static class Data {
        private List<HouseholdList> householdList;
        public List<HouseholdList> getHouseholdList() { return householdList; }
        public void setHouseholdList(List<HouseholdList> householdList) { this.householdList = householdList; }
    }
}
