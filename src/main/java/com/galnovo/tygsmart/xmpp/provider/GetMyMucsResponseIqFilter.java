/*
 * Lets through only a GetMyMucsResponseIq whose packet ID equals that of the request passed in,
 * pairing the reply with the request that asked for it.
 */
package com.galnovo.tygsmart.xmpp.provider;

import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Stanza;

/**
 * 获取多人会话数据包过滤器
 */
public class GetMyMucsResponseIqFilter implements PacketFilter {

    private IQ srcIq;

    public GetMyMucsResponseIqFilter(IQ srcIq){
        this.srcIq=srcIq;
    }

    @Override
    public boolean accept(Stanza packet) {
        return (packet instanceof GetMyMucsResponseIq)&&(packet.getPacketID().equals(srcIq.getPacketID()));
    }
}
