/*
 * Parses a room-list query result into a SearchMucResponseIq. It walks the XML pull events, turns
 * the five attributes of each room start tag into a ChatRoom added to the result, and returns once
 * the closing query tag arrives.
 */
package com.galnovo.tygsmart.xmpp.iq;

import com.galnovo.tygsmart.model.bean.ChatRoom;

import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

/**
 * 获取多人会话列表IQ解析类
 */
public class SearchMucResponseIqProvider extends IQProvider<SearchMucResponseIq> {

    @Override
    public SearchMucResponseIq parse(XmlPullParser parser, int initialDepth) throws XmlPullParserException, IOException {
        SearchMucResponseIq iq=new SearchMucResponseIq();
        while(true) {
            // Other start tags and all text are skipped and only room elements add entries, so a
            // reply with no rooms yields an empty result.
            int eventType = parser.next();
            if (eventType == XmlPullParser.START_TAG) {
                if ("room".equals(parser.getName())) {
                    ChatRoom room=new ChatRoom();

                    String name=parser.getAttributeValue("","name");
                    String jid=parser.getAttributeValue("","jid");
                    String subject=parser.getAttributeValue("","subject");
                    String description=parser.getAttributeValue("","description");
                    // The occupant count stays a string and is never parsed, so a non-numeric
                    // value cannot fail here; an absent attribute comes back from the parser as
                    // null.
                    String count=parser.getAttributeValue("","occupantsCount");

                    room.setName(name);
                    room.setJid(jid);
                    room.setSubject(subject);
                    room.setDescription(description);
                    room.setOccupantsCount(count);

                    iq.addRoom(room);

                    System.out.println("解析数据："+room);
                }
            } else if ((eventType == XmlPullParser.END_TAG) && ("query".equals(parser.getName()))) {
                break;
            }
        }

        return iq;
    }
}
