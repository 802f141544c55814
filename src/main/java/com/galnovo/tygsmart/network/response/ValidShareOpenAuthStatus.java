package com.galnovo.tygsmart.network.response;

/**
 * Answer: ValidShareOpenAuthStatus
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
