package com.galnovo.tygsmart.model.bean;

/** A mall commodity notice pushed over XMPP (the stored message's json content). */
public class XMPPMallCommodity {
    private String msgMark;
    private String publishTime;

    public String getMsgMark() {
        return msgMark;
    }

    public String getPublishTime() {
        return publishTime;
    }
}
