/* Stand-in for the hlsip SIP SDK (native intercom engine): written from its callers in this app. */
package com.seldeto.hlsip.message.packetx;

import com.seldeto.hlsip.exception.SipResponseException;
import com.seldeto.hlsip.message.packet.message.MessagePacket;

/** A message the far end refused: its SIP code becomes a SipResponseException. */
public class PacketError extends MessagePacket {
    public PacketError() {
        kind = "error";
    }

    public Exception getRawException() {
        return new SipResponseException(get("Code"), get("Reason"));
    }
}
