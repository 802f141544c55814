package com.galnovo.tygsmart.network.response;

/**
 * Answer: ValidFaceAuth
 */
public class ValidFaceAuth extends ResponseJson {
    private Data data;
    public Data getData() { return data; }
    public void setData(Data data) { this.data = data; }

    public static class Data {
        private String status;
        public String getStatus() { return status; }
        public void setStatus(String status) { this.status = status; }
    }
}
