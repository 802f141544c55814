/*
 * Holds the unit list under data.list; each Unit is a name and serial pair, both strings. The list
 * is null when the answer omits it.
 */
package com.galnovo.tygsmart.network.response;

import java.util.List;

/**
 * Answer of /cpsApi/vdcs/servlet/queryTygUnit (payload under "data").
 */
public class QueryTygUnit extends ResponseJson {
    private Data data;
    public Data getData() { return data; }
    public void setData(Data data) { this.data = data; }

    /**
     * unitName and unitSerial match the field names of QueryApplyOpenDoorStatus.Data, so a chosen
     * unit copies across one field to one field.
     */
    public static class Unit {
        private String unitName;
        private String unitSerial;
        public String getUnitName() { return unitName; }
        public void setUnitName(String unitName) { this.unitName = unitName; }
        public String getUnitSerial() { return unitSerial; }
        public void setUnitSerial(String unitSerial) { this.unitSerial = unitSerial; }
    }

    public static class Data {
        private List<Unit> list;
        public List<Unit> getList() { return list; }
        public void setList(List<Unit> list) { this.list = list; }
    }
}
