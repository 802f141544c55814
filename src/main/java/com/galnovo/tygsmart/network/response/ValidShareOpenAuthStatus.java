/*
 * Serves four validation endpoints that each return only authStatus under data, so a field added
 * here appears on all four answers. authStatus stays a string, and data may be null.
 */
package com.galnovo.tygsmart.network.response;

/**
 * Answer of /cpsApi/openDoor/validFamilyAuth, /cpsApi/openDoor/validMonitorAuth, /cpsApi/openDoor/validNotDisturbAuth, /cpsApi/tsms/servlet/validShareOp (payload under "data").
 */
public class ValidShareOpenAuthStatus extends ResponseJson {
    private Data data;
    public Data getData() { return data; }
    public void setData(Data data) { this.data = data; }

    public static class Data {
        private String authStatus;
        public String getAuthStatus() { return authStatus; }
        public void setAuthStatus(String authStatus) { this.authStatus = authStatus; }
    }
}
