/*
 * Models a reply whose Data holds a list of Household entries, each with its own list of Package
 * entries, so prices sit two lists deep: getData().getHouseholdList(), then getPackageList() per
 * household. Every scalar, including prices and counts, is a String, and any list can be null
 * while unset.
 */
package com.galnovo.tygsmart.network.response;

import java.util.List;

/**
 * Answer of /cpsApi/tsms/servlet/openDoorPackage/payInfo (payload under "data").
 */
public class PayInfo extends ResponseJson {
    private Data data;
    public Data getData() { return data; }
    public void setData(Data data) { this.data = data; }

    /**
     * applyNum and name sit on the household, not on each package, so all packages in one
     * household share them.
     */
    public static class Household {
        private String householdSerial;
        private String address;
        private List<Package> packageList;
        private String applyNum;
        private String name;
        public String getHouseholdSerial() { return householdSerial; }
        public void setHouseholdSerial(String householdSerial) { this.householdSerial = householdSerial; }
        public String getAddress() { return address; }
        public void setAddress(String address) { this.address = address; }
        public List<Package> getPackageList() { return packageList; }
        public void setPackageList(List<Package> packageList) { this.packageList = packageList; }
        public String getApplyNum() { return applyNum; }
        public void setApplyNum(String applyNum) { this.applyNum = applyNum; }
        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
    }

    public static class Package {
        private String packageId;
        /**
         * packagePrice and totalPrice are separate Strings; nothing here derives totalPrice from
         * packagePrice, so a pair such as "10" and "30" is kept as set.
         */
        private String packagePrice;
        private String packageName;
        /**
         * packageContent is a list of Strings per package, unlike the scalar fields around it.
         */
        private List<String> packageContent;
        /**
         * currentFreeNum is a String count; arithmetic on it needs a parse first, which throws on
         * text that is not a number.
         */
        private String currentFreeNum;
        private String totalPrice;
        public String getPackageId() { return packageId; }
        public void setPackageId(String packageId) { this.packageId = packageId; }
        public String getPackagePrice() { return packagePrice; }
        public void setPackagePrice(String packagePrice) { this.packagePrice = packagePrice; }
        public String getPackageName() { return packageName; }
        public void setPackageName(String packageName) { this.packageName = packageName; }
        public List<String> getPackageContent() { return packageContent; }
        public void setPackageContent(List<String> packageContent) { this.packageContent = packageContent; }
        public String getCurrentFreeNum() { return currentFreeNum; }
        public void setCurrentFreeNum(String currentFreeNum) { this.currentFreeNum = currentFreeNum; }
        public String getTotalPrice() { return totalPrice; }
        public void setTotalPrice(String totalPrice) { this.totalPrice = totalPrice; }
    }

    public static class Data {
        private List<Household> householdList;
        public List<Household> getHouseholdList() { return householdList; }
        public void setHouseholdList(List<Household> householdList) { this.householdList = householdList; }
    }
}
