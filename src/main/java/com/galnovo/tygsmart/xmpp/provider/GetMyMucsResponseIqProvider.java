/*
 * Builds a GetMyMucsResponseIq from a rooms-of-user reply. It creates one nested ChatRoom per room
 * start tag, in document order, from the tag's name, jid, subject, description and occupantsCount
 * attributes.
 */
package com.galnovo.tygsmart.xmpp.provider;

import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

/**
 * 获取多人会话列表IQ解析类
 */
public class GetMyMucsResponseIqProvider extends IQProvider<GetMyMucsResponseIq> {

    @Override
    public GetMyMucsResponseIq parse(XmlPullParser parser, int initialDepth) throws XmlPullParserException, IOException {
        GetMyMucsResponseIq iq=new GetMyMucsResponseIq();
        while(true) {
            // The loop reads until the first closing query tag at any depth; initialDepth is not
            // consulted, and start tags other than room are skipped.
            int eventType = parser.next();
            if (eventType == XmlPullParser.START_TAG) {
                if ("room".equals(parser.getName())) {
                    GetMyMucsResponseIq.ChatRoom room=new GetMyMucsResponseIq.ChatRoom();

                    String name=parser.getAttributeValue("","name");
                    String jid=parser.getAttributeValue("","jid");
                    String subject=parser.getAttributeValue("","subject");
                    String description=parser.getAttributeValue("","description");
                    String count=parser.getAttributeValue("","occupantsCount");

                    room.setName(name);
                    room.setJid(jid);
                    room.setSubject(subject);
                    room.setDescription(description);
                    room.setOccupantsCount(count);

                    iq.addRoom(room);

                    // Each parsed room is printed to standard output through ChatRoom.toString,
                    // which lists all five fields.
                    System.out.println("解析数据："+room);
                }
            } else if ((eventType == XmlPullParser.END_TAG) && ("query".equals(parser.getName()))) {
                break;
            }
        }

        return iq;
    }
}
