/*
 * Accepts a stanza only when it is a member-list response with the same packet ID as the request
 * given at construction, so a collector can pair one reply with one request.
 */
package com.galnovo.tygsmart.xmpp.provider;

import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Stanza;

/**
 * 获取多人会话成员列表数据包过滤器
 */
public class GetMucMembersResponseIqFilter implements PacketFilter {

    private IQ srcIq;

    public GetMucMembersResponseIqFilter(IQ srcIq){
        this.srcIq=srcIq;
    }

    @Override
    public boolean accept(Stanza packet) {
        return (packet instanceof GetMucMembersResponseIq)&&(packet.getPacketID().equals(srcIq.getPacketID()));
    }
}
