/*
 * Mutable room record with a getter and setter for every field, so callers fill it one field at a
 * time. Nothing here ties the fields together or checks them. Counts such as occupantsCount and
 * maxUsers are kept as text, while members and newMessageCounts are ints. Code that compares them
 * must therefore convert between the two forms.
 */
package com.galnovo.tygsmart.model.bean;

/** A chat room (MUC): as the room search lists it and as the room list stores it. */
public class ChatRoom {
    /**
     * creationDate starts as "" and maxUsers as "30", so a room built without those setters still
     * reports these values. The other strings start as null.
     */
    private String jid, name, naturalName, subject, description, occupantsCount, creationDate = "", maxUsers = "30";
    /**
     * Both counts start at 0 until set; nothing here keeps them in step with occupantsCount.
     */
    private int members, newMessageCounts;
    /**
     * lastDate is a raw long that starts at 0; its unit is fixed by whoever sets it.
     */
    private long lastDate;

    public String getJid() { return jid; }
    public void setJid(String jid) { this.jid = jid; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getNaturalName() { return naturalName; }
    public void setNaturalName(String naturalName) { this.naturalName = naturalName; }
    public String getSubject() { return subject; }
    public void setSubject(String subject) { this.subject = subject; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public String getOccupantsCount() { return occupantsCount; }
    public void setOccupantsCount(String occupantsCount) { this.occupantsCount = occupantsCount; }
    public String getCreationDate() { return creationDate; }
    public void setCreationDate(String creationDate) { this.creationDate = creationDate; }
    public String getMaxUsers() { return maxUsers; }
    public void setMaxUsers(String maxUsers) { this.maxUsers = maxUsers; }
    public int getMembers() { return members; }
    public void setMembers(int members) { this.members = members; }
    public int getNewMessageCounts() { return newMessageCounts; }
    public void setNewMessageCounts(int newMessageCounts) { this.newMessageCounts = newMessageCounts; }
    public long getLastDate() { return lastDate; }
    public void setLastDate(long lastDate) { this.lastDate = lastDate; }
}
