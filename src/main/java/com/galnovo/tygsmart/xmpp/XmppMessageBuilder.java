package com.galnovo.tygsmart.xmpp;

import org.json.JSONException;
import org.json.JSONObject;

/** Builds a platform message body as the incoming ones read: {"type": type, "content": json}. */
public class XmppMessageBuilder {
    public static String build(int type, String jsonContent) {
        try {
            return new JSONObject().put("type", type).put("content", jsonContent).toString();
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
