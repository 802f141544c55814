/* Stand-in for the hlsip SIP SDK (native intercom engine): written from its callers in this app. */
package com.seldeto.hlsip.message.utils;

import android.util.Xml;

import com.seldeto.hlsip.message.packet.TopPacketElement;
import com.seldeto.hlsip.message.packet.message.MessagePacket;
import com.seldeto.hlsip.message.packet.system.SystemPacket;
import com.seldeto.hlsip.message.packetx.PacketError;
import com.seldeto.hlsip.message.packetx.Sonic;
import com.seldeto.hlsip.message.packetx.Unlock;
import com.seldeto.hlsip.message.packet.message.Header;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;

/** Reads the packets the engine receives and the numbers it reports. */
public class ParseMessageUtils {

    /** "sip:1001@host", "\"name\" <sip:1001@host:5060>" or "1001" give "1001". */
    public static String parseSipCallNum(String num) {
        if (num == null) return "";
        String s = num;
        int i = s.indexOf("sip:");
        if (i >= 0) s = s.substring(i + 4);
        int at = s.indexOf('@');
        if (at >= 0) s = s.substring(0, at);
        return s.replace(">", "").trim();
    }

    /** A received packet; null when it can't be read. */
    public static TopPacketElement parse(String xml) {
        try {
            XmlPullParser p = Xml.newPullParser();
            p.setInput(new StringReader(xml));
            TopPacketElement packet = null;
            String field = null;
            for (int ev = p.getEventType(); ev != XmlPullParser.END_DOCUMENT; ev = p.next()) {
                if (ev == XmlPullParser.START_TAG) {
                    if (packet == null) {
                        packet = create(p.getAttributeValue(null, "kind"), p.getAttributeValue(null, "type"));
                        packet.setType(p.getAttributeValue(null, "type"));
                        packet.setSeq(p.getAttributeValue(null, "seq"));
                        String suffix = p.getAttributeValue(null, "suffix");
                        if (suffix != null) packet.setSuffix(suffix);
                    } else {
                        field = p.getName();
                        packet.set(field, "");
                    }
                } else if (ev == XmlPullParser.TEXT && packet != null && field != null) {
                    packet.set(field, p.getText());
                } else if (ev == XmlPullParser.END_TAG) {
                    field = null;
                }
            }
            return packet;
        } catch (Exception e) {
            return null;
        }
    }

    /** The request a SIP error code refused, as an error packet of the request's type and seq. */
    public static TopPacketElement parseErrorRequest(String message, String code) {
        TopPacketElement request = parse(message);
        PacketError error = new PacketError();
        if (request != null) {
            error.setType(request.getType());
            error.setSeq(request.getSeq());
        }
        error.setSuffix(Header.Suffix.RES.name());
        error.set("Code", code);
        error.set("Reason", "SIP " + code);
        return error;
    }

    private static TopPacketElement create(String kind, String type) {
        if ("system".equals(kind)) return new SystemPacket();
        if ("error".equals(kind)) return new PacketError();
        if ("Sonic".equals(type)) return new Sonic();
        if (Unlock.TYPE.equals(type)) return new Unlock(Header.Suffix.RES);
        return new MessagePacket();
    }
}
