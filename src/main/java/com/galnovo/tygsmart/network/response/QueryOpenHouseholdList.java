/*
 * Models a two-level answer: Data holds a list of Area entries, and each Area is a community with
 * its organizationSeq and a list of AreaRoom entries, one per room. A caller walks areaList and
 * then each area's list to reach the rooms. Either list is null when its field is missing, so both
 * levels need a check. Every leaf value is a string, valid and the end date included, and none of
 * them is parsed here.
 */
package com.galnovo.tygsmart.network.response;

import java.util.List;

/**
 * The rooms whose doors the user may open, grouped by community (under data).
 */
public class QueryOpenHouseholdList extends ResponseJson {
    private Data data;
    public Data getData() { return data; }
    public void setData(Data data) { this.data = data; }

    public static class Data {
        private List<Area> areaList;
        public List<Area> getAreaList() { return areaList; }
        public void setAreaList(List<Area> areaList) { this.areaList = areaList; }
    }

    public static class Area {
        private String areaName;
        private String organizationSeq;
        private List<AreaRoom> list;
        public String getAreaName() { return areaName; }
        public void setAreaName(String areaName) { this.areaName = areaName; }
        public String getOrganizationSeq() { return organizationSeq; }
        public void setOrganizationSeq(String organizationSeq) { this.organizationSeq = organizationSeq; }
        public List<AreaRoom> getList() { return list; }
        public void setList(List<AreaRoom> list) { this.list = list; }
    }

    /**
     * One room, with its serial, its address, the mobile and token sent with it, and its validity
     * fields. valid and packageValidEndDate are raw text, so any date comparison or flag test
     * happens in the caller.
     */
    public static class AreaRoom {
        private String householdAddress;
        private String householdSerial;
        private String mobile;
        private String packageValidEndDate;
        private String token;
        private String valid;
        public String getHouseholdAddress() { return householdAddress; }
        public void setHouseholdAddress(String householdAddress) { this.householdAddress = householdAddress; }
        public String getHouseholdSerial() { return householdSerial; }
        public void setHouseholdSerial(String householdSerial) { this.householdSerial = householdSerial; }
        public String getMobile() { return mobile; }
        public void setMobile(String mobile) { this.mobile = mobile; }
        public String getPackageValidEndDate() { return packageValidEndDate; }
        public void setPackageValidEndDate(String packageValidEndDate) { this.packageValidEndDate = packageValidEndDate; }
        public String getToken() { return token; }
        public void setToken(String token) { this.token = token; }
        public String getValid() { return valid; }
        public void setValid(String valid) { this.valid = valid; }
    }
}
