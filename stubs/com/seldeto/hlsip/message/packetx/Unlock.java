/* Stand-in for the hlsip SIP SDK (native intercom engine): written from its callers in this app. */
package com.seldeto.hlsip.message.packetx;

import com.seldeto.hlsip.message.packet.message.Header;
import com.seldeto.hlsip.message.packet.message.MessagePacket;

/** Asks a door station to open a lock. */
public class Unlock extends MessagePacket {
    public static final String TYPE = "Unlock";

    public Unlock(Header.Suffix suffix) {
        super(TYPE, suffix);
    }

    public void setLockNumber(String v) { set("LockNumber", v); }
    public void setScene(String v) { set("Scene", v); }
    public void setClientType(String v) { set("ClientType", v); }
    public void setOperateId(String v) { set("OperateId", v); }
    public String getLockNumber() { return get("LockNumber"); }
    public String getOperateId() { return get("OperateId"); }
}
