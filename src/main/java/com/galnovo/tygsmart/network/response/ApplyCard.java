/*
 * Extends the ResponseJson envelope with a nested Data holder carrying a single needPayFlag
 * String; getData returns null until setData has stored a payload.
 */
package com.galnovo.tygsmart.network.response;

/**
 * Answer of /cpsApi/card/applyCard (payload under "data").
 */
public class ApplyCard extends ResponseJson {
    private Data data;
    public Data getData() { return data; }
    public void setData(Data data) { this.data = data; }

    public static class Data {
        private String needPayFlag;
        public String getNeedPayFlag() { return needPayFlag; }
        public void setNeedPayFlag(String needPayFlag) { this.needPayFlag = needPayFlag; }
    }
}
