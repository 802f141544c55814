package com.galnovo.tygsmart.xmpp.provider;

import org.jivesoftware.smack.packet.IQ;

/**
 * 获取多人会话列表请求IQ
 */
public class GetMyMucsRequestIq extends IQ {

    public static final String NAMESPACE="cn.kinglian.openfire.GetMyMucsIq";
    public static final String ELEMEMT="query";
    private String query="";

    public GetMyMucsRequestIq(){
        // The type is GET because the request only reads.
        this.setType(Type.GET);
    }

    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    @Override
    public String getChildElementXML() {
        StringBuilder builder=new StringBuilder();
        // Always sends an empty query element. The query field is never written into the XML.
        builder.append("<"+ELEMEMT+" xmlns=\""+NAMESPACE+"\" />");
        return builder.toString();
    }
}
