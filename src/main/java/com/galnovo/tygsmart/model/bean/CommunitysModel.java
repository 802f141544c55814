/*
 * Read-only holder of a joined circle's id, name and image path; with no setters these are filled
 * only reflectively.
 */
package com.galnovo.tygsmart.model.bean;

/** A circle the user joined (getMyCommunitys). */
public class CommunitysModel {
    private String communityId, name, imagePath;

    public String getCommunityId() { return communityId; }
    public String getName() { return name; }
    public String getImagePath() { return imagePath; }
}
