/*
 * Envelope plus one string, data.receive, left unparsed. getData is null when the payload is
 * missing, and ok() stays false unless a result of 0 was parsed.
 */
package com.galnovo.tygsmart.network.response;

/**
 * Answer of /cpsApi/vdcs/servlet/receiveAdFree/receive (payload under "data").
 */
public class Receive extends ResponseJson {
    private Data data;
    public Data getData() { return data; }
    public void setData(Data data) { this.data = data; }

    public static class Data {
        private String receive;
        public String getReceive() { return receive; }
        public void setReceive(String receive) { this.receive = receive; }
    }
}
