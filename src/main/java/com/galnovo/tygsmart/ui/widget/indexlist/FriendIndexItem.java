/*
 * Holds a friend's id and nickname and the group letter derived from the nickname.
 */
package com.galnovo.tygsmart.ui.widget.indexlist;

/** A friend in the letter-indexed contact list; the sort key is the name's first letter, or "#". */
public class FriendIndexItem {
    private String jid;
    private String nickName;
    private String sortKey;

    public FriendIndexItem(String jid, String nickName) {
        this.jid = jid;
        // Calling the setter here computes the sort key on construction too.
        setNickName(nickName);
    }

    public String getJid() {
        return jid;
    }

    public void setJid(String jid) {
        this.jid = jid;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
        String first = nickName == null || nickName.isEmpty() ? "#" : nickName.substring(0, 1).toUpperCase();
        // Only A to Z count: "bob" gives "B", while "7up", null and "" give "#".
        sortKey = first.charAt(0) >= 'A' && first.charAt(0) <= 'Z' ? first : "#";
    }

    public String getSortKey() {
        return sortKey;
    }
}
