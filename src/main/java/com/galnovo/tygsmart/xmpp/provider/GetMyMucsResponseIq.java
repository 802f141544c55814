/*
 * Holds the room list of the rooms-of-user reply and can write that list back out as XML. addRoom
 * appends rooms in arrival order, and getIQChildElementBuilder emits one room element per entry,
 * using the same five attribute names that GetMyMucsResponseIqProvider reads.
 */
package com.galnovo.tygsmart.xmpp.provider;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.util.StringUtils;

/**
 * 获取多人会话列表IQ
 */
public class GetMyMucsResponseIq extends IQ {

    /**
     * Same namespace as GetMyMucsRequestIq, so request and reply share one element name and
     * namespace.
     */
    public static final String NAMESPACE="cn.kinglian.openfire.GetMyMucsIq";

    public static final String ELEMEMT="query";

    private List<ChatRoom> rooms=new ArrayList<ChatRoom>();

    public GetMyMucsResponseIq(){
        super(ELEMEMT, NAMESPACE);
    }

    public void addRoom(ChatRoom room){
        this.rooms.add(room);
    }

    /**
     * Returns the live list rather than a copy, so changes the caller makes show up in the next
     * serialization.
     */
    public List<ChatRoom> getRooms() {
        return rooms;
    }

    @Override
    protected IQChildElementXmlStringBuilder getIQChildElementBuilder(IQChildElementXmlStringBuilder xml) {
        StringBuilder builder=new StringBuilder();
        // After the tag is closed, each room becomes one self-closing element with every value
        // escaped for XML; a room named A&B with count 3 yields <room name="A&amp;B" ...
        // occupantsCount="3"  />.
        xml.rightAngleBracket();
        for(ChatRoom room:rooms){
            builder.append("<room ");
            builder.append("name=\""+StringUtils.escapeForXML(room.getName())+"\" ");
            builder.append("jid=\""+StringUtils.escapeForXML(room.getJid())+"\" ");
            builder.append("subject=\""+StringUtils.escapeForXML(room.getSubject())+"\" ");
            builder.append("description=\""+StringUtils.escapeForXML(room.getDescription())+"\" ");
            builder.append("occupantsCount=\""+StringUtils.escapeForXML(room.getOccupantsCount())+"\" ");
            builder.append(" />");
        }
        xml.append(builder);
        return xml;
    }

    /**
     * Plain serializable holder for one room's attributes, all kept as strings exactly as read.
     */
    public static class ChatRoom implements Serializable{

        private static final long serialVersionUID = -2495292091142570395L;
        private String name;
        private String jid;
        private String occupantsCount;
        private String description;
        private String subject;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getJid() {
            return jid;
        }

        public void setJid(String jid) {
            this.jid = jid;
        }

        public String getOccupantsCount() {
            return occupantsCount;
        }

        public void setOccupantsCount(String occupantsCount) {
            this.occupantsCount = occupantsCount;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getSubject() {
            return subject;
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }

        @Override
        public String toString() {
            return "ChatRoom [name=" + name + ", jid=" + jid + ", occupantsCount=" + occupantsCount + ", description=" + description + ", subject=" + subject + "]";
        }

    }
}
