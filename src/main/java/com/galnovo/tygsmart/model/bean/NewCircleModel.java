/*
 * Id, name and image are read-only; followFlag is an int set from outside, 0 by default.
 */
package com.galnovo.tygsmart.model.bean;

/** A hot circle (getHotCommonitys). */
public class NewCircleModel {
    private String id, name, imagePath;
    private int followFlag;

    public String getId() { return id; }
    public String getName() { return name; }
    public String getImagePath() { return imagePath; }
    public void setFollowFlag(int followFlag) { this.followFlag = followFlag; }
}
