/* Stand-in for the hlsip SIP SDK (native intercom engine): written from its callers in this app. */
package com.seldeto.hlsip.message.filter;

import com.seldeto.hlsip.message.packet.TopPacketElement;

import java.util.HashMap;
import java.util.Map;

/** Accepts the packets of one type. */
public class PacketTypeFilter implements PacketFilter {
    private static final Map<String, PacketTypeFilter> FILTERS = new HashMap<>();
    public static final PacketTypeFilter SYSTEM_CONFIG_UPDATE = findOrCreateFilter("ConfigUpdate");
    public static final PacketTypeFilter SONIC = findOrCreateFilter("Sonic");

    private final String type;

    private PacketTypeFilter(String type) {
        this.type = type;
    }

    public static synchronized PacketTypeFilter findOrCreateFilter(String type) {
        PacketTypeFilter f = FILTERS.get(type);
        if (f == null) {
            f = new PacketTypeFilter(type);
            FILTERS.put(type, f);
        }
        return f;
    }

    @Override
    public boolean accept(TopPacketElement packet) {
        return type.equals(packet.getType());
    }
}
