package com.galnovo.tygsmart.model.bean;

/** A user found by keyword (searchNewFriends); flag marks what the list shows for it. */
public class FindNeighbourModel {
    private String id, nickName, userAccount, imagePath;
    private String flag;

    public String getId() { return id; }
    public String getNickName() { return nickName; }
    public String getUserAccount() { return userAccount; }
    public String getImagePath() { return imagePath; }
    public String getFlag() { return flag; }
    public void setFlag(String flag) { this.flag = flag; }
}
