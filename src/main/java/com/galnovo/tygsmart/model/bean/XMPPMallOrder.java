package com.galnovo.tygsmart.model.bean;

/** A mall order notice pushed over XMPP (the stored message's json content). */
public class XMPPMallOrder {
    private String msgMark;
    private String pushTime;

    public String getMsgMark() {
        return msgMark;
    }

    public String getPushTime() {
        return pushTime;
    }
}
