/*
 * Wraps a Data object with one String, bindRoomStatus, read through getData().getBindRoomStatus();
 * its values are not interpreted in this class.
 */
package com.galnovo.tygsmart.network.response;

/**
 * Answer of /cpsApi/user/myInfo (payload under "data").
 */
public class MyInfo extends ResponseJson {
    private Data data;
    public Data getData() { return data; }
    public void setData(Data data) { this.data = data; }

    public static class Data {
        private String bindRoomStatus;
        public String getBindRoomStatus() { return bindRoomStatus; }
        public void setBindRoomStatus(String bindRoomStatus) { this.bindRoomStatus = bindRoomStatus; }
    }
}
