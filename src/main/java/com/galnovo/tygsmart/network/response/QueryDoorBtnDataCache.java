/*
 * Carries the envelope plus a single string, data.jsonStr, which is passed through unparsed;
 * getData returns null when the answer has no data.
 */
package com.galnovo.tygsmart.network.response;

/**
 * Answer of /cpsApi/openDoor/queryDoorBtnDataCache (payload under "data").
 */
public class QueryDoorBtnDataCache extends ResponseJson {
    private Data data;
    public Data getData() { return data; }
    public void setData(Data data) { this.data = data; }

    public static class Data {
        private String jsonStr;
        public String getJsonStr() { return jsonStr; }
        public void setJsonStr(String jsonStr) { this.jsonStr = jsonStr; }
    }
}
