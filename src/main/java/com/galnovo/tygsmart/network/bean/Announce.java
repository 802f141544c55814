package com.galnovo.tygsmart.network.bean;

/** A system message of type 1020001/1020009: {"type":…,"content":{announcement}}. */
public class Announce {
    private int type;
    private AnnounceContent content;

    public int getType() { return type; }
    public AnnounceContent getContent() { return content; }
}
