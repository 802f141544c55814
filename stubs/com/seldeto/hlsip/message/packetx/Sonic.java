/* Stand-in for the hlsip SIP SDK (native intercom engine): written from its callers in this app. */
package com.seldeto.hlsip.message.packetx;

import com.seldeto.hlsip.message.packet.message.MessagePacket;

/** The result of a sound-wave key. */
public class Sonic extends MessagePacket {
    public Sonic() {
        type = "Sonic";
    }

    public boolean isOk() { return getResult().isSuccess(); }
    public String getNumber() { return get("Number"); }
    public String getTime() { return get("Time"); }
    public String getReason() { return get("Reason"); }
}
