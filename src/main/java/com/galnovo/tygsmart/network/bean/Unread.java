package com.galnovo.tygsmart.network.bean;

/** A row of system_messages as the notice lists and detail read it (unread as the query gives it). */
public class Unread {
    private String id;
    private String jid;
    private String title;
    private String content;
    private String jsonContent;
    private long date;
    private int type;
    private int unread;
    private int group;
    /** The notice list's edit mode: whether the row shows its check box, and whether it is ticked. */
    private boolean editShowFlag;
    private boolean editSelectFlag;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getJid() { return jid; }
    public void setJid(String jid) { this.jid = jid; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public String getJsonContent() { return jsonContent; }
    public void setJsonContent(String jsonContent) { this.jsonContent = jsonContent; }
    public long getDate() { return date; }
    public void setDate(long date) { this.date = date; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public int getUnread() { return unread; }
    public void setUnread(int unread) { this.unread = unread; }
    public int getGroup() { return group; }
    public void setGroup(int group) { this.group = group; }
    public boolean isEditShowFlag() { return editShowFlag; }
    public void setEditShowFlag(boolean editShowFlag) { this.editShowFlag = editShowFlag; }
    public boolean isEditSelectFlag() { return editSelectFlag; }
    public void setEditSelectFlag(boolean editSelectFlag) { this.editSelectFlag = editSelectFlag; }
}
