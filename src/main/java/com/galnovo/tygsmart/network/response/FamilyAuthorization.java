/*
 * Extends the envelope with a Data object holding one code String; this code lives inside data and
 * is read as getData().getCode(), apart from any field on the inherited envelope.
 */
package com.galnovo.tygsmart.network.response;

/**
 * Answer of /cpsApi/vdcs/servlet/delPstnAllowCall, /cpsApi/openDoor/addFamilyInfo, /cpsApi/faceInfo/setFaceValidStatus, /cpsApi/vdcs/servlet/setPstnAlia (payload under "data").
 */
public class FamilyAuthorization extends ResponseJson {
    private Data data;
    public Data getData() { return data; }
    public void setData(Data data) { this.data = data; }

    public static class Data {
        private String code;
        public String getCode() { return code; }
        public void setCode(String code) { this.code = code; }
    }
}
