/* Stand-in for the hlsip SIP SDK (native intercom engine): written from its callers in this app. */
package com.seldeto.hlsip.exception;

public class NoSipConnectExcetion extends Exception {
    public NoSipConnectExcetion() {
        super("NoSipConnectExcetion");
    }
}
