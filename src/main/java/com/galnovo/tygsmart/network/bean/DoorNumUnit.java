/*
 * Door-station record with setters for all fields. Face state appears twice: faceFunActived as a
 * boolean and faceActivateStatus as text. Nothing here keeps the two in step, so code that reads
 * one does not see changes made to the other.
 */
package com.galnovo.tygsmart.network.bean;

/**
 * One door station of a household in the door-guard list.
 */
public class DoorNumUnit {
    /**
     * A primitive boolean, so it is false until set and can never be null.
     */
    private boolean faceFunActived;
    /**
     * monitorStatus and status are text codes, compared as strings.
     */
    private String monitorStatus;
    private String number;
    /**
     * The int id is 0 when never set; number holds the station's number as text.
     */
    private int id;
    private String name;
    private String faceActivateStatus;
    private String status;
    public boolean isFaceFunActived() { return faceFunActived; }
    public void setFaceFunActived(boolean faceFunActived) { this.faceFunActived = faceFunActived; }
    public String getMonitorStatus() { return monitorStatus; }
    public void setMonitorStatus(String monitorStatus) { this.monitorStatus = monitorStatus; }
    public String getNumber() { return number; }
    public void setNumber(String number) { this.number = number; }
    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getFaceActivateStatus() { return faceActivateStatus; }
    public void setFaceActivateStatus(String faceActivateStatus) { this.faceActivateStatus = faceActivateStatus; }
    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }
}
