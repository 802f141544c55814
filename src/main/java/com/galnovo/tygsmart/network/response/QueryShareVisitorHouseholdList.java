/*
 * Parses a list of household addresses found under data.list; each BindAddress carries the
 * household serial, the address text and shareFlag.
 */
package com.galnovo.tygsmart.network.response;

import java.util.List;

/**
 * Answer of /cpsApi/tsms/servlet/queryShareVisitorHouseholdList (payload under "data").
 */
public class QueryShareVisitorHouseholdList extends ResponseJson {
    private Data data;
    public Data getData() { return data; }
    public void setData(Data data) { this.data = data; }

    public static class BindAddress {
        /**
         * Stays a string and is never turned into a boolean here, so callers compare it to the
         * service's values. A missing list leaves getList null rather than empty.
         */
        private String shareFlag;
        private String householdSerial;
        private String address;
        public String getShareFlag() { return shareFlag; }
        public void setShareFlag(String shareFlag) { this.shareFlag = shareFlag; }
        public String getHouseholdSerial() { return householdSerial; }
        public void setHouseholdSerial(String householdSerial) { this.householdSerial = householdSerial; }
        public String getAddress() { return address; }
        public void setAddress(String address) { this.address = address; }
    }

    public static class Data {
        private List<BindAddress> list;
        public List<BindAddress> getList() { return list; }
        public void setList(List<BindAddress> list) { this.list = list; }
    }
}
