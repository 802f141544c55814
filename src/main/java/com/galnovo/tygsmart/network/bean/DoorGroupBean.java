/*
 * Door-group record filled field by field through setters. The row number id is an int while
 * doorGroupId is text, and LockGroupBean keeps its doorGroupId as an int. Linking the two classes
 * therefore needs a conversion.
 */
package com.galnovo.tygsmart.network.bean;

/**
 * One door group as DoorGuardDAO reads it from the door-guard database.
 */
public class DoorGroupBean {
    private int id;
    private String name;
    private String number;
    private String areaSerial;
    /**
     * exit, show and type are flags kept as text, so checks must compare strings rather than
     * booleans or ints.
     */
    private String exit;
    private String code;
    private String show;
    private String type;
    /**
     * sortId is text, so sorting on it compares characters. "10" then comes before "9" unless it
     * is parsed as a number first.
     */
    private String sortId;
    private String doorGroupId;
    /**
     * The int id is 0 until set, while every String field is null until set.
     */
    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getNumber() { return number; }
    public void setNumber(String number) { this.number = number; }
    public String getAreaSerial() { return areaSerial; }
    public void setAreaSerial(String areaSerial) { this.areaSerial = areaSerial; }
    public String getExit() { return exit; }
    public void setExit(String exit) { this.exit = exit; }
    public String getCode() { return code; }
    public void setCode(String code) { this.code = code; }
    public String getShow() { return show; }
    public void setShow(String show) { this.show = show; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getSortId() { return sortId; }
    public void setSortId(String sortId) { this.sortId = sortId; }
    public String getDoorGroupId() { return doorGroupId; }
    public void setDoorGroupId(String doorGroupId) { this.doorGroupId = doorGroupId; }
}
