/*
 * Holds the parsed answer to an open-door application query: the envelope fields inherited from
 * ResponseJson, plus one Data record under data. Data is a flat set of strings that describe one
 * application and the place it concerns, from community down to household, and it has no logic of
 * its own. Every value, including status, stays as text that the caller must compare or parse.
 * When the answer has no data, getData returns null, so callers check it before reading any field.
 */
package com.galnovo.tygsmart.network.response;

/**
 * Answer of /cpsApi/openDoor/queryApplyOpenDoorStatus (payload under "data").
 */
public class QueryApplyOpenDoorStatus extends ResponseJson {
    private Data data;
    public Data getData() { return data; }
    public void setData(Data data) { this.data = data; }

    /**
     * One application record. Its location fields use the same names as the lists in
     * QueryTygRegion, QueryTygBuilding, QueryTygUnit and QueryTygRoom, so a name and serial pair
     * read from one of those lists fits the matching pair here.
     */
    public static class Data {
        private String id;
        /**
         * Kept as a plain string, and nothing here maps it to states, so callers compare it
         * against the exact values the service sends.
         */
        private String status;
        private String name;
        private String areaName;
        private String organizationSeq;
        private String regionName;
        private String regionSerial;
        private String buildingName;
        private String buildingSerial;
        private String buildingType;
        private String unitName;
        private String unitSerial;
        private String roomName;
        private String householdSerial;
        private String content;
        private String householdAddress;
        public String getId() { return id; }
        public void setId(String id) { this.id = id; }
        public String getStatus() { return status; }
        public void setStatus(String status) { this.status = status; }
        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public String getAreaName() { return areaName; }
        public void setAreaName(String areaName) { this.areaName = areaName; }
        public String getOrganizationSeq() { return organizationSeq; }
        public void setOrganizationSeq(String organizationSeq) { this.organizationSeq = organizationSeq; }
        public String getRegionName() { return regionName; }
        public void setRegionName(String regionName) { this.regionName = regionName; }
        public String getRegionSerial() { return regionSerial; }
        public void setRegionSerial(String regionSerial) { this.regionSerial = regionSerial; }
        public String getBuildingName() { return buildingName; }
        public void setBuildingName(String buildingName) { this.buildingName = buildingName; }
        public String getBuildingSerial() { return buildingSerial; }
        public void setBuildingSerial(String buildingSerial) { this.buildingSerial = buildingSerial; }
        public String getBuildingType() { return buildingType; }
        public void setBuildingType(String buildingType) { this.buildingType = buildingType; }
        public String getUnitName() { return unitName; }
        public void setUnitName(String unitName) { this.unitName = unitName; }
        public String getUnitSerial() { return unitSerial; }
        public void setUnitSerial(String unitSerial) { this.unitSerial = unitSerial; }
        public String getRoomName() { return roomName; }
        public void setRoomName(String roomName) { this.roomName = roomName; }
        public String getHouseholdSerial() { return householdSerial; }
        public void setHouseholdSerial(String householdSerial) { this.householdSerial = householdSerial; }
        public String getContent() { return content; }
        public void setContent(String content) { this.content = content; }
        public String getHouseholdAddress() { return householdAddress; }
        public void setHouseholdAddress(String householdAddress) { this.householdAddress = householdAddress; }
    }
}
