/* Stand-in for the hlsip SIP SDK (native intercom engine): written from its callers in this app. */
package com.seldeto.hlsip.message.packet.message;

import com.seldeto.hlsip.message.packet.TopPacketElement;

/** A business message (request or response); a response carries its Result code, "0" being success. */
public class MessagePacket extends TopPacketElement {

    public MessagePacket() {
    }

    public MessagePacket(String type, Header.Suffix suffix) {
        this.type = type;
        this.suffix = suffix.name();
    }

    public Result getResult() {
        return new Result(get("Result"));
    }

    public void setResult(String code) {
        set("Result", code);
    }

    public static class Result {
        private final String code;

        public Result(String code) {
            this.code = code;
        }

        public String getCode() {
            return code;
        }

        public boolean isSuccess() {
            return "0".equals(code);
        }
    }
}
