/*
 * Models a reply whose Data holds a list named areaList of Phoen entries, each pairing an areaName
 * with a phone String.
 */
package com.galnovo.tygsmart.network.response;

import java.util.List;

/**
 * Answer of /cpsApi/tsms/servlet/myPropertyPoneList (payload under "data").
 */
public class MyPropertyPoneList extends ResponseJson {
    private Data data;
    public Data getData() { return data; }
    public void setData(Data data) { this.data = data; }

    public static class Phoen {
        private String areaName;
        private String phone;
        public String getAreaName() { return areaName; }
        public void setAreaName(String areaName) { this.areaName = areaName; }
        public String getPhone() { return phone; }
        public void setPhone(String phone) { this.phone = phone; }
    }

    public static class Data {
        /**
         * The list field is named areaList although its entries are Phoen objects, so the getter
         * to use is getAreaList().
         */
        private List<Phoen> areaList;
        public List<Phoen> getAreaList() { return areaList; }
        public void setAreaList(List<Phoen> areaList) { this.areaList = areaList; }
    }
}
