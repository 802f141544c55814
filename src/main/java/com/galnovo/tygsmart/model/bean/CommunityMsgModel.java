package com.galnovo.tygsmart.model.bean;

/** A circle notice's json content: what was done (operateType) to which blog or topic (channelType, id). */
public class CommunityMsgModel {
    private String id;
    private String operateType;
    private String channelType;
    private String current_back_id;

    public String getId() {
        return id;
    }

    public String getOperateType() {
        return operateType;
    }

    public String getChannelType() {
        return channelType;
    }

    public String getCurrent_back_id() {
        return current_back_id;
    }
}
