/*
 * Models a reply whose Data holds a list of Area entries, each pairing an areaName with an
 * organizationSeq, both as Strings.
 */
package com.galnovo.tygsmart.network.response;

import java.util.List;

/**
 * Answer of /cpsApi/cms/servlet/findTaoygAreaInfos (payload under "data").
 */
public class FindTaoygAreaInfos extends ResponseJson {
    private Data data;
    public Data getData() { return data; }
    public void setData(Data data) { this.data = data; }

    public static class Area {
        private String areaName;
        /**
         * organizationSeq is a String, so any numeric ordering or arithmetic needs an explicit
         * parse by the caller, which throws on non-numeric text.
         */
        private String organizationSeq;
        public String getAreaName() { return areaName; }
        public void setAreaName(String areaName) { this.areaName = areaName; }
        public String getOrganizationSeq() { return organizationSeq; }
        public void setOrganizationSeq(String organizationSeq) { this.organizationSeq = organizationSeq; }
    }

    public static class Data {
        private List<Area> areaList;
        public List<Area> getAreaList() { return areaList; }
        public void setAreaList(List<Area> areaList) { this.areaList = areaList; }
    }
}
