package com.galnovo.tygsmart.model.bean;

/**
 * All fields are public. The counts default to 0 when absent.
 */
public class FriendHeanderBean {

    public String imagePath;// 头像

    public String nickName;// 昵称

    public String signture;// 签名

    public String email;// 邮箱
    public String birthday;//生日
    public String userName;// 用户的真实姓名
    public String sex;// 性别
    public String mobile;
    public String userAccount;
    public String areaName;

    public int friendsCount;// 粉丝数量
    public int communityFollowerCount;// 关注的数目
    public int userPhotoCount;// 上传照片的数量
    /**
     * A string, not a boolean, so it may be null.
     */
    public String isFriends;// 是否是对方的好友
}
