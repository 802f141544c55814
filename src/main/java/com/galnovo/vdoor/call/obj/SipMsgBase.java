package com.galnovo.vdoor.call.obj;

/** A result of a SIP request, as its code. */
public class SipMsgBase {
    protected String code;

    public String getCode() {
        return code;
    }
}
