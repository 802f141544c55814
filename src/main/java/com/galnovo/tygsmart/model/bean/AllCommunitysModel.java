/*
 * Holds a circle's id, name and image path for reading, plus a join flag that only outside code
 * sets.
 */
package com.galnovo.tygsmart.model.bean;

/** A circle of the area (getAllCommonitys). */
public class AllCommunitysModel {
    /**
     * Private with no setters, so these stay null unless filled by reflection, such as a JSON
     * mapper.
     */
    private String id, name, imagePath;
    private boolean join;

    public String getId() { return id; }
    public String getName() { return name; }
    public String getImagePath() { return imagePath; }
    public void setJoin(boolean join) { this.join = join; }
}
