/*
 * Holds one door button of the open-door grid as three strings, id, isGroup and name, with plain
 * getters and setters and no checks, so unset fields stay null.
 */
package com.galnovo.tygsmart.network.bean;

/**
 * One door button of the open-door grid.
 */
public class TygLockBean {
    private String id;
    private String isGroup;
    private String name;
    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getIsGroup() { return isGroup; }
    public void setIsGroup(String isGroup) { this.isGroup = isGroup; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
}
