/*
 * Reads a doubly nested payload: the outer data object holds another data field, so the flag is
 * reached through getData().getData().getIsOwner(), with a null check at each level. isOwner stays
 * a string.
 */
package com.galnovo.tygsmart.network.response;

/**
 * Answer of /cpsApi/vdcs/servlet/queryTygIdentity (payload under "data").
 */
public class QueryTygIdentity extends ResponseJson {
    private Data data;
    public Data getData() { return data; }
    public void setData(Data data) { this.data = data; }

    public static class Data {
        private Identity data;
        public Identity getData() { return data; }
        public void setData(Identity data) { this.data = data; }
    }

    public static class Identity {
        private String isOwner;
        public String getIsOwner() { return isOwner; }
        public void setIsOwner(String isOwner) { this.isOwner = isOwner; }
    }
}
