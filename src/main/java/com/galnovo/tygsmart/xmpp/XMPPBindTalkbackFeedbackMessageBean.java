package com.galnovo.tygsmart.xmpp;

/** The platform's answer to a room-binding application, as the XMPP message's JSON content carries it. */
public class XMPPBindTalkbackFeedbackMessageBean {
    private String msgContent;
    private String statue;
    private String sendTime;

    public String getMsgContent() {
        return msgContent;
    }

    public String getStatue() {
        return statue;
    }

    public String getSendTime() {
        return sendTime;
    }
}
