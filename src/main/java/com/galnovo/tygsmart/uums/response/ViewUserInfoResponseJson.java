/*
 * Response holding one user's profile as it was parsed: text fields, two counters and the user's
 * photos as UserPhotoModel entries.
 */
package com.galnovo.tygsmart.uums.response;

import com.galnovo.tygsmart.model.bean.UserPhotoModel;

import java.util.List;

/** A user's public profile (viewUserInfo), as the chat and neighbour screens read it. */
public class ViewUserInfoResponseJson extends ResponseJson {
    private String userAccount, nickName, imagePath, signture, email, birthday, sex, mobile, areaName, isFriends;
    /**
     * These int fields read 0 when the answer leaves them out, so a missing count and a real 0
     * look the same.
     */
    private int friendsCount, communityFollowerCount;
    private List<UserPhotoModel> userPhotoList;

    public String getUserAccount() { return userAccount; }
    public String getNickName() { return nickName; }
    public String getImagePath() { return imagePath; }
    public String getSignture() { return signture; }
    public String getEmail() { return email; }
    public String getBirthday() { return birthday; }
    public String getSex() { return sex; }
    public String getMobile() { return mobile; }
    public String getAreaName() { return areaName; }
    /**
     * isFriends stays the server's text; callers compare it themselves rather than reading a
     * boolean.
     */
    public String getIsFriends() { return isFriends; }
    public int getFriendsCount() { return friendsCount; }
    public int getCommunityFollowerCount() { return communityFollowerCount; }
    public List<UserPhotoModel> getUserPhotoList() { return userPhotoList; }
}
