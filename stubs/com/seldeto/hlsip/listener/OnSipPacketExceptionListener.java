/* Stand-in for the hlsip SIP SDK (native intercom engine): written from its callers in this app. */
package com.seldeto.hlsip.listener;

public interface OnSipPacketExceptionListener {
    void processException(Exception e);
}
