/*
 * Wraps a nested Data object whose own field is also named data, so the String value is read as
 * getData().getData().
 */
package com.galnovo.tygsmart.network.response;

/**
 * Answer of /cpsApi/openDoor/getAuthcode (payload under "data").
 */
public class AuthcodeBean extends ResponseJson {
    private Data data;
    public Data getData() { return data; }
    public void setData(Data data) { this.data = data; }

    public static class Data {
        private String data;
        public String getData() { return data; }
        public void setData(String data) { this.data = data; }
    }
}
