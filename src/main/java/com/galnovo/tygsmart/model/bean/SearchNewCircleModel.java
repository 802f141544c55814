package com.galnovo.tygsmart.model.bean;

/** A circle found by name (searchCommunityByName); flag marks what the list shows for it. */
public class SearchNewCircleModel {
    private String id, name, nickName, userAccount, imagePath;
    private String flag;
    private int followFlag;

    public String getId() { return id; }
    public String getName() { return name; }
    public String getNickName() { return nickName; }
    public String getUserAccount() { return userAccount; }
    public String getImagePath() { return imagePath; }
    public String getFlag() { return flag; }
    public void setFlag(String flag) { this.flag = flag; }
    public void setFollowFlag(int followFlag) { this.followFlag = followFlag; }
}
