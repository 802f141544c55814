/* Stand-in for the hlsip SIP SDK (native intercom engine): written from its callers in this app. */
package com.seldeto.hlsip.listener;

import com.seldeto.hlsip.message.packet.TopPacketElement;

public interface OnSipPacketListener {
    void processMessage(TopPacketElement packet) throws Exception;
}
