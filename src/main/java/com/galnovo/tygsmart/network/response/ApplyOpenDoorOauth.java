/*
 * Extends the envelope with a nested Data object holding one payFlag String, read through
 * getData().getPayFlag() once a payload has been set.
 */
package com.galnovo.tygsmart.network.response;

/**
 * Answer of /cpsApi/openDoor/applyOpenDoorOauth (payload under "data").
 */
public class ApplyOpenDoorOauth extends ResponseJson {
    private Data data;
    public Data getData() { return data; }
    public void setData(Data data) { this.data = data; }

    public static class Data {
        private String payFlag;
        public String getPayFlag() { return payFlag; }
        public void setPayFlag(String payFlag) { this.payFlag = payFlag; }
    }
}
