/*
 * Describes the address an open-door application is made for, from area down to room, plus the
 * applicant's name and userType. Region, building and unit each come as a serial and name pair,
 * the household as householdSerial with roomName, and the area as areaName alongside
 * organizationSeq. Every field is a plain string with no checks.
 */
package com.galnovo.tygsmart.network.body;

/**
 * Body posted to /cpsApi/openDoor/applyOpenDoorOauth.
 */
public class ApplyOpenDoorOauthBody extends ReqBody2 {
    private String name;
    private String areaName;
    private String organizationSeq;
    /**
     * Nothing ties a serial to its name, so a mismatched pair, such as one region's serial with
     * another region's name, is sent as it was set.
     */
    private String regionSerial;
    private String regionName;
    private String buildingSerial;
    /**
     * buildingType is a third building field next to serial and name; its values are not limited
     * here.
     */
    private String buildingType;
    private String buildingName;
    private String unitName;
    private String unitSerial;
    /**
     * The household level pairs householdSerial with roomName rather than with a household name.
     */
    private String householdSerial;
    private String roomName;
    /**
     * userType is a string, so any value the caller sets is sent unchanged.
     */
    private String userType;
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getAreaName() { return areaName; }
    public void setAreaName(String areaName) { this.areaName = areaName; }
    public String getOrganizationSeq() { return organizationSeq; }
    public void setOrganizationSeq(String organizationSeq) { this.organizationSeq = organizationSeq; }
    public String getRegionSerial() { return regionSerial; }
    public void setRegionSerial(String regionSerial) { this.regionSerial = regionSerial; }
    public String getRegionName() { return regionName; }
    public void setRegionName(String regionName) { this.regionName = regionName; }
    public String getBuildingSerial() { return buildingSerial; }
    public void setBuildingSerial(String buildingSerial) { this.buildingSerial = buildingSerial; }
    public String getBuildingType() { return buildingType; }
    public void setBuildingType(String buildingType) { this.buildingType = buildingType; }
    public String getBuildingName() { return buildingName; }
    public void setBuildingName(String buildingName) { this.buildingName = buildingName; }
    public String getUnitName() { return unitName; }
    public void setUnitName(String unitName) { this.unitName = unitName; }
    public String getUnitSerial() { return unitSerial; }
    public void setUnitSerial(String unitSerial) { this.unitSerial = unitSerial; }
    public String getHouseholdSerial() { return householdSerial; }
    public void setHouseholdSerial(String householdSerial) { this.householdSerial = householdSerial; }
    public String getRoomName() { return roomName; }
    public void setRoomName(String roomName) { this.roomName = roomName; }
    public String getUserType() { return userType; }
    public void setUserType(String userType) { this.userType = userType; }
}
