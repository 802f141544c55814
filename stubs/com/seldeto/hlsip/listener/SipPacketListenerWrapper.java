/* Stand-in for the hlsip SIP SDK (native intercom engine): written from its callers in this app. */
package com.seldeto.hlsip.listener;

import com.seldeto.hlsip.message.filter.PacketFilter;
import com.seldeto.hlsip.message.packet.TopPacketElement;

/** A packet listener with its filter and its exception listener. */
public class SipPacketListenerWrapper {
    public final OnSipPacketListener listener;
    public final PacketFilter filter;
    public final OnSipPacketExceptionListener exceptionListener;

    public SipPacketListenerWrapper(OnSipPacketListener listener, PacketFilter filter, OnSipPacketExceptionListener exceptionListener) {
        this.listener = listener;
        this.filter = filter;
        this.exceptionListener = exceptionListener;
    }

    public boolean filterMatch(TopPacketElement packet) {
        return filter == null || filter.accept(packet);
    }
}
