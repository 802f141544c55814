/*
 * Carries a room JID and a user JID for the join-room reply in its own namespace, writing them as
 * roomJid and userJid children of the query element.
 */
package com.galnovo.tygsmart.xmpp.provider;

import org.jivesoftware.smack.packet.IQ;

/**
 * 加入多人会话响应IQ
 */
public class JoinMucResponseIq extends IQ {

    public static final String NAMESPACE="cn.kinglian.openfire.JoinMUCIQ";
    public static final String ELEMEMT="query";
    public static final String ROOMJID="roomJid";
    public static final String USERJID="userJid";
    private String roomJid;
    private String userJid;

    /**
     * The constructor sets no type, so the IQ keeps whatever type the Smack base class gives it
     * until setType is called.
     */
    public JoinMucResponseIq(){
        super(ELEMEMT, NAMESPACE);
    }

    public String getRoomJid() {
        return roomJid;
    }

    public void setRoomJid(String roomJid) {
        this.roomJid = roomJid;
    }

    public String getUserJid() {
        return userJid;
    }

    public void setUserJid(String userJid) {
        this.userJid = userJid;
    }

    @Override
    protected IQChildElementXmlStringBuilder getIQChildElementBuilder(IQChildElementXmlStringBuilder xml) {
        StringBuilder builder=new StringBuilder();
        xml.rightAngleBracket();
        builder.append("<"+ROOMJID+">"+roomJid+"</"+ROOMJID+">");
        builder.append("<"+USERJID+">"+userJid+"</"+USERJID+">");
        xml.append(builder);
        return xml;
    }
}
