/*
 * Holds the region list under data.list; each Region is a name and a serial, both strings. getList
 * returns null when the answer has no list.
 */
package com.galnovo.tygsmart.network.response;

import java.util.List;

/**
 * Answer of /cpsApi/vdcs/servlet/queryTygRegion (payload under "data").
 */
public class QueryTygRegion extends ResponseJson {
    private Data data;
    public Data getData() { return data; }
    public void setData(Data data) { this.data = data; }

    /**
     * regionName and regionSerial share their names with fields of QueryApplyOpenDoorStatus.Data,
     * so the pair for a picked region can be set there directly.
     */
    public static class Region {
        private String regionName;
        private String regionSerial;
        public String getRegionName() { return regionName; }
        public void setRegionName(String regionName) { this.regionName = regionName; }
        public String getRegionSerial() { return regionSerial; }
        public void setRegionSerial(String regionSerial) { this.regionSerial = regionSerial; }
    }

    public static class Data {
        private List<Region> list;
        public List<Region> getList() { return list; }
        public void setList(List<Region> list) { this.list = list; }
    }
}
