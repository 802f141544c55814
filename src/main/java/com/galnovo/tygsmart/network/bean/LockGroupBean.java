/*
 * Lock-group record that points to its door group by doorGroupId. Here doorGroupId is an int,
 * while DoorGroupBean holds an int id and a String doorGroupId.
 */
package com.galnovo.tygsmart.network.bean;

/**
 * One lock group of a door group, as DoorGuardDAO reads it.
 */
public class LockGroupBean {
    private int id;
    private String name;
    private String show;
    /**
     * 0 until set, so an unset value cannot be told from a real group numbered 0.
     */
    private int doorGroupId;
    private String type;
    /**
     * lockGroupId is text, apart from the int row id above.
     */
    private String lockGroupId;
    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getShow() { return show; }
    public void setShow(String show) { this.show = show; }
    public int getDoorGroupId() { return doorGroupId; }
    public void setDoorGroupId(int doorGroupId) { this.doorGroupId = doorGroupId; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getLockGroupId() { return lockGroupId; }
    public void setLockGroupId(String lockGroupId) { this.lockGroupId = lockGroupId; }
}
