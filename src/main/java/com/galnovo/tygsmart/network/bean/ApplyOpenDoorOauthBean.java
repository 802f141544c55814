/*
 * Room address for a door-access application, built by its setters. Each level of the address
 * comes as a serial and as a name, for example regionSerial and regionName or unitSerial and
 * unitName. organizationSeq and areaName stand over all of them. All fields are Strings and the
 * setters accept any value, null included, so nothing here checks that a serial and its name
 * belong together. Serializable lets the whole object travel as one value.
 */
package com.galnovo.tygsmart.network.bean;

/**
 * The room a door-access application is for, handed between screens in an Intent.
 */
public class ApplyOpenDoorOauthBean implements java.io.Serializable {
    /**
     * The serial fields run from the widest level to the narrowest: organization, region,
     * building, unit, then the household serial below.
     */
    private String organizationSeq;
    private String regionSerial;
    private String buildingSerial;
    private String unitSerial;
    private String name;
    private String userType;
    private String areaName;
    private String regionName;
    private String buildingType;
    private String buildingName;
    private String unitName;
    /**
     * householdSerial pairs with roomName for the narrowest level.
     */
    private String householdSerial;
    private String roomName;
    /**
     * Plain accessors; each returns exactly what its setter stored, or null if it was never set.
     */
    public String getOrganizationSeq() { return organizationSeq; }
    public void setOrganizationSeq(String organizationSeq) { this.organizationSeq = organizationSeq; }
    public String getRegionSerial() { return regionSerial; }
    public void setRegionSerial(String regionSerial) { this.regionSerial = regionSerial; }
    public String getBuildingSerial() { return buildingSerial; }
    public void setBuildingSerial(String buildingSerial) { this.buildingSerial = buildingSerial; }
    public String getUnitSerial() { return unitSerial; }
    public void setUnitSerial(String unitSerial) { this.unitSerial = unitSerial; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getUserType() { return userType; }
    public void setUserType(String userType) { this.userType = userType; }
    public String getAreaName() { return areaName; }
    public void setAreaName(String areaName) { this.areaName = areaName; }
    public String getRegionName() { return regionName; }
    public void setRegionName(String regionName) { this.regionName = regionName; }
    public String getBuildingType() { return buildingType; }
    public void setBuildingType(String buildingType) { this.buildingType = buildingType; }
    public String getBuildingName() { return buildingName; }
    public void setBuildingName(String buildingName) { this.buildingName = buildingName; }
    public String getUnitName() { return unitName; }
    public void setUnitName(String unitName) { this.unitName = unitName; }
    public String getHouseholdSerial() { return householdSerial; }
    public void setHouseholdSerial(String householdSerial) { this.householdSerial = householdSerial; }
    public String getRoomName() { return roomName; }
    public void setRoomName(String roomName) { this.roomName = roomName; }
}
