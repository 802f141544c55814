package com.galnovo.tygsmart.db.entities;

import android.graphics.Bitmap;

/** A roster contact of the chat: its jid, alias, group and avatar (a file path, or the picture loaded from its vCard). */
public class Contact {
    private String jid;
    private String alias;
    private String groupName;
    private String avatar;
    private Bitmap avatarBmp;

    public String getJid() { return jid; }
    public void setJid(String jid) { this.jid = jid; }
    public String getAlias() { return alias; }
    public void setAlias(String alias) { this.alias = alias; }
    public String getGroupName() { return groupName; }
    public void setGroupName(String groupName) { this.groupName = groupName; }
    public String getAvatar() { return avatar; }
    public void setAvatar(String avatar) { this.avatar = avatar; }
    public Bitmap getAvatarBmp() { return avatarBmp; }
    public void setAvatarBmp(Bitmap avatarBmp) { this.avatarBmp = avatarBmp; }
}
