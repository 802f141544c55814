package com.galnovo.tygsmart.model.bean;

/** A recommended neighbour (getRecommendNewFriends); flag marks what the list shows for it. */
public class NewNeighbourModel {
    private String nickName, userAccount, imagePath;
    private String flag;

    public String getNickName() { return nickName; }
    public String getUserAccount() { return userAccount; }
    public String getImagePath() { return imagePath; }
    public String getFlag() { return flag; }
    public void setFlag(String flag) { this.flag = flag; }
}
