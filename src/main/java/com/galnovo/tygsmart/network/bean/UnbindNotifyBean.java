package com.galnovo.tygsmart.network.bean;

/** A system message of type 1010001/1010002 (main account unbound/bound): {"type":…,"content":"text"}. */
public class UnbindNotifyBean {
    private int type;
    private String content;

    public int getType() { return type; }
    public String getContent() { return content; }
}
