/* Stand-in for the hlsip SIP SDK (native intercom engine): written from its callers in this app. */
package com.seldeto.hlsip.exception;

/** The far end answered a message with an error code. */
public class SipResponseException extends Exception {
    private final String code;

    public SipResponseException(String code, String message) {
        super(message);
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
