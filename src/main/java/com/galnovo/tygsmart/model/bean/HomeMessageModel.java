/*
 * Adds an avatar string and a visibility string to whatever Unread carries; both are stored and
 * returned as given, with no checks or defaults.
 */
package com.galnovo.tygsmart.model.bean;

public class HomeMessageModel extends Unread {

    /**
     * 头像
     */
    private String avater;

    /**
     * 可见性标识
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
