package com.galnovo.tygsmart.xmpp.iq;

import com.galnovo.tygsmart.model.bean.ChatRoom;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.packet.IQ;

/**
 * The server's answer to a room search: the rooms found (SearchMucResponseIqProvider parses it; the
 * tree names no namespace for it).
 */
public class SearchMucResponseIq extends IQ {

    private final List<ChatRoom> rooms = new ArrayList<ChatRoom>();

    public SearchMucResponseIq() {
        super("query", null);
    }

    public void addRoom(ChatRoom room) {
        rooms.add(room);
    }

    public List<ChatRoom> getRooms() {
        return rooms;
    }

    @Override
    protected IQChildElementXmlStringBuilder getIQChildElementBuilder(IQChildElementXmlStringBuilder xml) {
        xml.setEmptyElement();
        return xml;
    }
}
