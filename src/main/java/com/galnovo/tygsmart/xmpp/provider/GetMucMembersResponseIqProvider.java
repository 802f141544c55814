/*
 * Turns a member-list reply into a GetMucMembersResponseIq. It reads the jid, username, email,
 * type and online attributes of each member start tag and stops at the first closing query tag.
 */
package com.galnovo.tygsmart.xmpp.provider;

import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

/**
 * 获取多人会话成员列表解析类
 */
public class GetMucMembersResponseIqProvider extends IQProvider<GetMucMembersResponseIq> {

    @Override
    public GetMucMembersResponseIq parse(XmlPullParser parser, int initialDepth) throws XmlPullParserException, IOException {
        GetMucMembersResponseIq iq=new GetMucMembersResponseIq();
        while(true) {
            int eventType = parser.next();
            if (eventType == XmlPullParser.START_TAG) {
                // Only member elements are read and anything else is passed over, so an empty
                // query gives a result with no members.
                if ("member".equals(parser.getName())) {
                    GetMucMembersResponseIq.MucMember member=new GetMucMembersResponseIq.MucMember();

                    String jid=parser.getAttributeValue("","jid");
                    String username=parser.getAttributeValue("","username");
                    String email=parser.getAttributeValue("","email");
                    String type=parser.getAttributeValue("","type");
                    String online=parser.getAttributeValue("","online");

                    // Only the exact lowercase string true marks a member online; TRUE, 1 or a
                    // missing attribute leave setOnline uncalled, so the member keeps MucMember's
                    // own default.
                    if("true".equals(online)){
                        member.setOnline(true);
                    }

                    member.setJid(jid);
                    member.setUsername(username);
                    member.setEmail(email);
                    member.setType(type);

                    iq.addMember(member);
                }
            } else if ((eventType == XmlPullParser.END_TAG) && ("query".equals(parser.getName()))) {
                break;
            }
        }

        return iq;
    }
}
