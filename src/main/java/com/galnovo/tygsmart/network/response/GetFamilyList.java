/*
 * Models a reply whose Data holds a list of Family entries; each Family carries name, phone, two
 * status Strings and its own list of package content Strings. Reading a family's contents means
 * getData().getFamilyList(), then getPackageContentList(), with null possible at each step while
 * unset.
 */
package com.galnovo.tygsmart.network.response;

import java.util.List;

/**
 * Answer of /cpsApi/tsms/servlet/openDoorPackage/payInfo/getFamilyList (payload under "data").
 */
public class GetFamilyList extends ResponseJson {
    private Data data;
    public Data getData() { return data; }
    public void setData(Data data) { this.data = data; }

    public static class Family {
        private String name;
        private String phone;
        /**
         * phoneStatus and status are two separate String fields on the same entry; this class
         * neither relates them nor derives one from the other.
         */
        private String phoneStatus;
        private List<String> packageContentList;
        private String status;
        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public String getPhone() { return phone; }
        public void setPhone(String phone) { this.phone = phone; }
        public String getPhoneStatus() { return phoneStatus; }
        public void setPhoneStatus(String phoneStatus) { this.phoneStatus = phoneStatus; }
        public List<String> getPackageContentList() { return packageContentList; }
        public void setPackageContentList(List<String> packageContentList) { this.packageContentList = packageContentList; }
        public String getStatus() { return status; }
        public void setStatus(String status) { this.status = status; }
    }

    public static class Data {
        private List<Family> familyList;
        public List<Family> getFamilyList() { return familyList; }
        public void setFamilyList(List<Family> familyList) { this.familyList = familyList; }
    }
}
