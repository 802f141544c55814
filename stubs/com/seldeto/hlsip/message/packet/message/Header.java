/* Stand-in for the hlsip SIP SDK (native intercom engine): written from its callers in this app. */
package com.seldeto.hlsip.message.packet.message;

/** The header of a message packet: whether it is a request or a response. */
public class Header {
    public enum Suffix {
        REQ, RES
    }
}
