/*
 * Reads the answer to adding or setting an allowed PSTN call. Its payload sits under "data" as two
 * strings, code and needPayFlag; a missing data object leaves getData returning null.
 */
package com.galnovo.tygsmart.network.response;

/**
 * Answer of /cpsApi/vdcs/servlet/addPstnAllowCall, /cpsApi/vdcs/servlet/setPstnAllowCall (payload under "data").
 */
public class AddPstnAllowCall extends ResponseJson {
    private Data data;
    public Data getData() { return data; }
    public void setData(Data data) { this.data = data; }

    public static class Data {
        /**
         * Both fields are strings, so a flag such as "1" is compared as text.
         */
        private String code;
        private String needPayFlag;
        public String getCode() { return code; }
        public void setCode(String code) { this.code = code; }
        public String getNeedPayFlag() { return needPayFlag; }
        public void setNeedPayFlag(String needPayFlag) { this.needPayFlag = needPayFlag; }
    }
}
