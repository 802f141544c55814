/*
 * Holds the building list under data.list; each Building pairs a display name with its serial and
 * a type, all three kept as strings.
 */
package com.galnovo.tygsmart.network.response;

import java.util.List;

/**
 * Answer of /cpsApi/vdcs/servlet/queryTygBuilding (payload under "data").
 */
public class QueryTygBuilding extends ResponseJson {
    private Data data;
    public Data getData() { return data; }
    public void setData(Data data) { this.data = data; }

    /**
     * These three field names also appear in QueryApplyOpenDoorStatus.Data, so values copied from
     * a picked building keep the same naming. The list is null, not empty, when the answer omits
     * it.
     */
    public static class Building {
        private String buildingName;
        private String buildingSerial;
        private String buildingType;
        public String getBuildingName() { return buildingName; }
        public void setBuildingName(String buildingName) { this.buildingName = buildingName; }
        public String getBuildingSerial() { return buildingSerial; }
        public void setBuildingSerial(String buildingSerial) { this.buildingSerial = buildingSerial; }
        public String getBuildingType() { return buildingType; }
        public void setBuildingType(String buildingType) { this.buildingType = buildingType; }
    }

    public static class Data {
        private List<Building> list;
        public List<Building> getList() { return list; }
        public void setList(List<Building> list) { this.list = list; }
    }
}
