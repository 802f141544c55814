/*
 * Models a reply whose Data holds a flat list of Record entries. Each entry has twelve String
 * fields covering person, address, package and service names, amounts, dates and counts. Records
 * are reached through getData().getList(), and none of the values is parsed or checked here.
 */
package com.galnovo.tygsmart.network.response;

import java.util.List;

/**
 * Answer of /cpsApi/tsms/servlet/openDoorPackage/payRecordList (payload under "data").
 */
public class PayRecordList extends ResponseJson {
    private Data data;
    public Data getData() { return data; }
    public void setData(Data data) { this.data = data; }

    public static class Record {
        /**
         * payDate and validEndDate are text; sorting records by them needs parsing, since string
         * order matches date order only for fixed-width formats.
         */
        private String payDate;
        private String payStatus;
        private String name;
        private String phone;
        private String address;
        private String packageName;
        private String serviceName;
        /**
         * payMonth is kept separate from payDate and validEndDate; this class does not derive one
         * from the others.
         */
        private String payMonth;
        /**
         * payPrice is a String, so summing records needs a parse per entry; for example, "12.5" +
         * "7.5" concatenates to "12.57.5", while Double.parseDouble on each gives 20.0.
         */
        private String payPrice;
        private String validEndDate;
        /**
         * applyNum and currentFreeNum share names and the String type with fields in PayInfo, but
         * no code links the two classes.
         */
        private String applyNum;
        private String currentFreeNum;
        public String getPayDate() { return payDate; }
        public void setPayDate(String payDate) { this.payDate = payDate; }
        public String getPayStatus() { return payStatus; }
        public void setPayStatus(String payStatus) { this.payStatus = payStatus; }
        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public String getPhone() { return phone; }
        public void setPhone(String phone) { this.phone = phone; }
        public String getAddress() { return address; }
        public void setAddress(String address) { this.address = address; }
        public String getPackageName() { return packageName; }
        public void setPackageName(String packageName) { this.packageName = packageName; }
        public String getServiceName() { return serviceName; }
        public void setServiceName(String serviceName) { this.serviceName = serviceName; }
        public String getPayMonth() { return payMonth; }
        public void setPayMonth(String payMonth) { this.payMonth = payMonth; }
        public String getPayPrice() { return payPrice; }
        public void setPayPrice(String payPrice) { this.payPrice = payPrice; }
        public String getValidEndDate() { return validEndDate; }
        public void setValidEndDate(String validEndDate) { this.validEndDate = validEndDate; }
        public String getApplyNum() { return applyNum; }
        public void setApplyNum(String applyNum) { this.applyNum = applyNum; }
        public String getCurrentFreeNum() { return currentFreeNum; }
        public void setCurrentFreeNum(String currentFreeNum) { this.currentFreeNum = currentFreeNum; }
    }

    public static class Data {
        private List<Record> list;
        public List<Record> getList() { return list; }
        public void setList(List<Record> list) { this.list = list; }
    }
}
