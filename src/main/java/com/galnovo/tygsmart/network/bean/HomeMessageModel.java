/*
 * Adds an avater value and a visibility text to the unread data inherited from Unread, and both
 * are null until set.
 */
package com.galnovo.tygsmart.network.bean;

/**
 * 首页消息展示类
 *
 */
public class HomeMessageModel extends Unread {

    /**
     * 头像
     */
    private String avater;
    /**
     * 0：私信，1：公开
     */
    private String visibility;

    public String getAvater() {
        return avater;
    }

    public void setAvater(String avater) {
        this.avater = avater;
    }

    public String getVisibility() {
        return visibility;
    }

    public void setVisibility(String visibility) {
        this.visibility = visibility;
    }
}
