/* Stand-in for the hlsip SIP SDK (native intercom engine): written from its callers in this app. */
package com.seldeto.hlsip.message.packet.system;

import com.seldeto.hlsip.message.packet.TopPacketElement;

/** A notice of the platform (e.g. ConfigUpdate: the door configuration changed). */
public class SystemPacket extends TopPacketElement {
    public SystemPacket() {
        kind = "system";
    }
}
