/*
 * All five values, sex and distance included, are text. Having no setters, they are filled only
 * reflectively.
 */
package com.galnovo.tygsmart.model.bean;

/** A user near by (getNearbyPeople). */
public class NearbyFriendModel {
    private String userAccount, nickName, imagePath, sex, distance;

    public String getUserAccount() { return userAccount; }
    public String getNickName() { return nickName; }
    public String getImagePath() { return imagePath; }
    public String getSex() { return sex; }
    public String getDistance() { return distance; }
}
