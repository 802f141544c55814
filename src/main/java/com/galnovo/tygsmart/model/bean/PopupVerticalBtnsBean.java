package com.galnovo.tygsmart.model.bean;

/** One entry of a drop-down menu: its id, icon and text. */
public class PopupVerticalBtnsBean {
    private final int id;
    private final int iconRes;
    private final String text;

    public PopupVerticalBtnsBean(int id, int iconRes, String text) {
        this.id = id;
        this.iconRes = iconRes;
        this.text = text;
    }

    public int getId() {
        return id;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getText() {
        return text;
    }
}
