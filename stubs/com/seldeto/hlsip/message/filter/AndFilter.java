/* Stand-in for the hlsip SIP SDK (native intercom engine): written from its callers in this app. */
package com.seldeto.hlsip.message.filter;

import com.seldeto.hlsip.message.packet.TopPacketElement;

import java.util.ArrayList;
import java.util.List;

/** Accepts a packet every filter accepts. */
public class AndFilter implements PacketFilter {
    private final List<PacketFilter> filters = new ArrayList<>();

    public void addFilter(PacketFilter filter) {
        filters.add(filter);
    }

    @Override
    public boolean accept(TopPacketElement packet) {
        for (PacketFilter f : filters) {
            if (!f.accept(packet)) return false;
        }
        return true;
    }
}
