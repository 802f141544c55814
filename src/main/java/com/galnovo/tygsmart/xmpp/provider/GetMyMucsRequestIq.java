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
        super(ELEMEMT, NAMESPACE);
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
    protected IQChildElementXmlStringBuilder getIQChildElementBuilder(IQChildElementXmlStringBuilder xml) {
        StringBuilder builder=new StringBuilder();
        // Always sends an empty query element. The query field is never written into the XML.
        xml.setEmptyElement();
        return xml;
    }
}
