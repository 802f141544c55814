/*
 * Holds the member list of a room-members reply and can write it back out as XML. A parser fills
 * it through addMember, callers read it through getMembers, and getIQChildElementBuilder writes
 * each MucMember as an empty member element. The element name and namespace are taken from
 * GetMucMembersRequestIq, so the reply uses the same child element as the request.
 */
package com.galnovo.tygsmart.xmpp.provider;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.packet.IQ;

/**
 * The server's answer to GetMucMembersRequestIq: the room's members (GetMucMembersResponseIqProvider parses it).
 */
public class GetMucMembersResponseIq extends IQ {

    /**
     * Members stay in the order addMember received them; getMembers hands out this same list, so
     * changes made through it show here.
     */
    private final List<MucMember> members = new ArrayList<MucMember>();

    public GetMucMembersResponseIq() {
        super(GetMucMembersRequestIq.ELEMEMT, GetMucMembersRequestIq.NAMESPACE);
    }

    public void addMember(MucMember member) {
        members.add(member);
    }

    public List<MucMember> getMembers() {
        return members;
    }

    @Override
    protected IQChildElementXmlStringBuilder getIQChildElementBuilder(IQChildElementXmlStringBuilder xml) {
        // Closes the opening child tag so the member elements can follow as its content; with no
        // members, nothing follows it.
        xml.rightAngleBracket();
        for (MucMember m : members) {
            // optAttribute leaves out a null jid, username, email or type, while online is always
            // written, as "true" or "false".
            xml.halfOpenElement("member").optAttribute("jid", m.jid).optAttribute("username", m.username)
                    .optAttribute("email", m.email).optAttribute("type", m.type)
                    .attribute("online", String.valueOf(m.online)).closeEmptyElement();
        }
        return xml;
    }

    public static class MucMember {
        private String jid, username, email, type;
        private boolean online;

        public String getJid() { return jid; }
        public void setJid(String jid) { this.jid = jid; }
        public String getUsername() { return username; }
        public void setUsername(String username) { this.username = username; }
        public String getEmail() { return email; }
        public void setEmail(String email) { this.email = email; }
        public String getType() { return type; }
        public void setType(String type) { this.type = type; }
        public boolean isOnline() { return online; }
        public void setOnline(boolean online) { this.online = online; }
    }
}
