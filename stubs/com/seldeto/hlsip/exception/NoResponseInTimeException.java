/* Stand-in for the hlsip SIP SDK (native intercom engine): written from its callers in this app. */
package com.seldeto.hlsip.exception;

public class NoResponseInTimeException extends Exception {
    public NoResponseInTimeException() {
        super("NoResponseInTimeException");
    }
}
