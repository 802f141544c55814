/*
 * Wraps a Data object with a single openCode String, reached as getData().getOpenCode(), which
 * yields null until a payload has been set.
 */
package com.galnovo.tygsmart.network.response;

/**
 * Answer of /cpsApi/user/inviteOpenDoor (payload under "data").
 */
public class InviteOpenDoor extends ResponseJson {
    private Data data;
    public Data getData() { return data; }
    public void setData(Data data) { this.data = data; }

    public static class Data {
        private String openCode;
        public String getOpenCode() { return openCode; }
        public void setOpenCode(String openCode) { this.openCode = openCode; }
    }
}
