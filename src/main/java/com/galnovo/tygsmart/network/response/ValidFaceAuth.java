/*
 * Shared by two validation endpoints that each return one status string under data; callers
 * compare that string themselves and check getData for null first.
 */
package com.galnovo.tygsmart.network.response;

/**
 * Answer of /cpsApi/faceInfo/validFaceAuth, /cpsApi/card/validApplyCardAuth (payload under "data").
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
