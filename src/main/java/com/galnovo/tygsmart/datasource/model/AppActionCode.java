/*
 * Constants naming user actions as six-digit string codes, each labelled by its own comment; codes
 * starting with 01 cover sign-in, binding and profile steps, and codes starting with 02 cover door
 * opening, posts, articles, sharing and praise.
 */
package com.galnovo.tygsmart.datasource.model;

public interface AppActionCode {
    /**
     * 签到成功
     */
    String SIGN_UP_SCCUESS = "010001";
    /**
     * 完成房屋绑定
     */
    String BIND_HOUSE = "010002";
    /**
     * 完成租客绑定
     */
    String BIND_RENTER = "010003";
    /**
     * 完成家人绑定
     */
    String BIND_FAMILY = "010004";
    /**
     * 完成修改昵称
     */
    String UPDATE_NAME = "010005";
    /**
     * 完善用户资料上传头像
     */
    String UPLOAD_AVATAR = "010006";
    /**
     * 完善用户资料设置性别
     */
    String SET_UP_SEX = "010007";
    /**
     * 完善用户资料设置生日
     */
    String SET_UP_BIRTHDAY = "010008";
    /**
     * 使用一键开门
     */
    String OPEN_DOOR = "020001";
    /**
     * 发布话题
     */
    String CREATE_POST = "020002";
    /**
     * 评论话题
     */
    String COMMENT_POST = "020003";
    /**
     * 评论文章
     */
    String COMMENT_ARTICLE = "020004";
    /**
     * 分享活动
     */
    String SHARE_ACTIVITY = "020005";
    /**
     * 分享文章
     */
    String SHARE_ARTICLE = "020006";
    /**
     * 点赞话题
     */
    String PRAISE_POST = "020007";
    /**
     * 点赞文章
     */
    String PRAISE_ARTICLE = "020008";

}
