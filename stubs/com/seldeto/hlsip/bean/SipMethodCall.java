/* Stand-in for the hlsip SIP SDK (native intercom engine): written from its callers in this app. */
package com.seldeto.hlsip.bean;

import com.seldeto.hlsip.message.packet.TopPacketElement;

/** One engine event on its way to the main thread. */
public class SipMethodCall {
    public int type;
    public boolean success;
    public String result;
    public String reason;
    public int handle;
    public String num;
    public SipMediaInfo media;
    public TopPacketElement packet;

    public static SipMethodCall createStateCall(int type, boolean success, String result, String reason) {
        SipMethodCall c = new SipMethodCall();
        c.type = type;
        c.success = success;
        c.result = result;
        c.reason = reason != null ? reason : result;
        return c;
    }

    public static SipMethodCall createPhoneCall(int type, int handle, String num, String result) {
        SipMethodCall c = new SipMethodCall();
        c.type = type;
        c.handle = handle;
        c.num = num;
        c.result = result;
        return c;
    }

    public static SipMethodCall createMediaCall(int type, int handle, SipMediaInfo media) {
        SipMethodCall c = new SipMethodCall();
        c.type = type;
        c.handle = handle;
        c.media = media;
        return c;
    }

    public static SipMethodCall createPacketCall(TopPacketElement packet) {
        SipMethodCall c = new SipMethodCall();
        c.type = 30001;
        c.packet = packet;
        return c;
    }
}
