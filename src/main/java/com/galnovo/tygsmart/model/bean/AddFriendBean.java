package com.galnovo.tygsmart.model.bean;

/** A friend request shown in the notice lists: who (jid, alias), its text and its state. */
public class AddFriendBean {
    private String jid, alias, info;
    private int status;

    public String getJid() { return jid; }
    public void setJid(String jid) { this.jid = jid; }
    public String getAlias() { return alias; }
    public void setAlias(String alias) { this.alias = alias; }
    public String getInfo() { return info; }
    public void setInfo(String info) { this.info = info; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
}
