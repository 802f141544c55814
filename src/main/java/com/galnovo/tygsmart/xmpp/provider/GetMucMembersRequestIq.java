package com.galnovo.tygsmart.xmpp.provider;

import org.jivesoftware.smack.packet.IQ;

/**
 * 获取多人会话成员列表请求IQ
 */
public class GetMucMembersRequestIq extends IQ {

    public static final String NAMESPACE="cn.kinglian.openfire.GetMucMembersIq";
    public static final String ELEMEMT="query";
    public static final String ROOMJID="roomJid";
    private String roomJid;

    public GetMucMembersRequestIq(String roomJid){
        super(ELEMEMT, NAMESPACE);
        this.roomJid=roomJid;
        // The type is GET because the request only asks for the member list.
        this.setType(Type.GET);
    }

    public String getRoomJid() {
        return roomJid;
    }

    public void setRoomJid(String roomJid) {
        this.roomJid = roomJid;
    }

    @Override
    protected IQChildElementXmlStringBuilder getIQChildElementBuilder(IQChildElementXmlStringBuilder xml) {
        StringBuilder builder=new StringBuilder();
        // Builds <query xmlns="…"><roomJid>…</roomJid></query>. A null roomJid is written as the
        // text null.
        xml.rightAngleBracket();
        builder.append("<"+ROOMJID+">"+roomJid+"</"+ROOMJID+">");
        xml.append(builder);
        return xml;
    }
}
