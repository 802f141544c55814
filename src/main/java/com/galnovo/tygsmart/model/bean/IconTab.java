package com.galnovo.tygsmart.model.bean;

/** An entry of a drop-down menu: its id, title and icon. */
public class IconTab {
    private final int id;
    private final String title;
    private final int icon;

    public IconTab(int id, String title, int icon) {
        this.id = id;
        this.title = title;
        this.icon = icon;
    }

    public int getId() { return id; }
    public String getTitle() { return title; }
    public int getIcon() { return icon; }
}
