/*
 * Wraps the reply envelope inherited from ResponseJson with one nested Data object whose only
 * field, openStatus, is kept as a raw String.
 */
package com.galnovo.tygsmart.network.response;

/**
 * Answer of /cpsApi/vdcs/servlet/appAdOpenStatus (payload under "data").
 */
public class AppAdOpenStatus extends ResponseJson {
    private Data data;
    public Data getData() { return data; }
    public void setData(Data data) { this.data = data; }

    public static class Data {
        private String openStatus;
        public String getOpenStatus() { return openStatus; }
        public void setOpenStatus(String openStatus) { this.openStatus = openStatus; }
    }
}
