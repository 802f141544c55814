package com.galnovo.tygsmart.xmpp;

/** XmppChatUtil.login failed: the message says why, the cause is Smack's. */
public class XmppLoginException extends Exception {

    public XmppLoginException(String message, Throwable cause) {
        super(message, cause);
    }
}
