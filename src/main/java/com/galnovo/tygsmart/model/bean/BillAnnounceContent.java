package com.galnovo.tygsmart.model.bean;

/** A bill notice's content: the bill it names. */
public class BillAnnounceContent {
    private String id;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
}
