/*
 * Holds four values exposed only through getters. Nothing in the class sets them, so they stay
 * null or 0 unless filled from outside it.
 */
package com.galnovo.tygsmart.datasource.model;

/** An author or column the user follows. */
public class FollowUserInfo {
    private String id;
    private String name;
    private String headImgUrl;
    /**
     * Returned as a raw int; its values are not interpreted here.
     */
    private int followState;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public int getFollowState() {
        return followState;
    }
}
