/*
 * Models a three-level reply: the envelope holds Data, Data holds a list of Household entries, and
 * each Household holds its own list of FaceInfo records. Walking it means
 * getData().getHouseholdList(), then getFaceInfoList() per household, and any level can be null
 * while unset. All leaf values, including flags and statuses, are Strings.
 */
package com.galnovo.tygsmart.network.response;

import java.util.List;

/**
 * Answer of /cpsApi/faceInfo/faceInfoList (payload under "data").
 */
public class FaceInfoList extends ResponseJson {
    private Data data;
    public Data getData() { return data; }
    public void setData(Data data) { this.data = data; }

    /**
     * Groups face records under one address; faceFlag sits at this level, apart from the
     * per-record validStatus and faceStatus.
     */
    public static class Household {
        private String address;
        private String faceFlag;
        private List<FaceInfo> faceInfoList;
        public String getAddress() { return address; }
        public void setAddress(String address) { this.address = address; }
        public String getFaceFlag() { return faceFlag; }
        public void setFaceFlag(String faceFlag) { this.faceFlag = faceFlag; }
        public List<FaceInfo> getFaceInfoList() { return faceInfoList; }
        public void setFaceInfoList(List<FaceInfo> faceInfoList) { this.faceInfoList = faceInfoList; }
    }

    /**
     * One face record; Household itself has no serial field, so householdSerial on each record is
     * the only serial this reply carries.
     */
    public static class FaceInfo {
        private String userType;
        private String name;
        private String imgUrl;
        /**
         * faceId is kept as a String, so ids compare as text, not numbers; for example, "07" and
         * "7" are distinct ids.
         */
        private String faceId;
        private String ownerFlag;
        private String validStatus;
        private String faceStatus;
        private String mobile;
        private String householdSerial;
        private String mobileType;
        public String getUserType() { return userType; }
        public void setUserType(String userType) { this.userType = userType; }
        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public String getImgUrl() { return imgUrl; }
        public void setImgUrl(String imgUrl) { this.imgUrl = imgUrl; }
        public String getFaceId() { return faceId; }
        public void setFaceId(String faceId) { this.faceId = faceId; }
        public String getOwnerFlag() { return ownerFlag; }
        public void setOwnerFlag(String ownerFlag) { this.ownerFlag = ownerFlag; }
        public String getValidStatus() { return validStatus; }
        public void setValidStatus(String validStatus) { this.validStatus = validStatus; }
        public String getFaceStatus() { return faceStatus; }
        public void setFaceStatus(String faceStatus) { this.faceStatus = faceStatus; }
        public String getMobile() { return mobile; }
        public void setMobile(String mobile) { this.mobile = mobile; }
        public String getHouseholdSerial() { return householdSerial; }
        public void setHouseholdSerial(String householdSerial) { this.householdSerial = householdSerial; }
        public String getMobileType() { return mobileType; }
        public void setMobileType(String mobileType) { this.mobileType = mobileType; }
    }

    /**
     * Data adds nothing beyond the household list, which the setter stores by reference without
     * copying.
     */
    public static class Data {
        private List<Household> householdList;
        public List<Household> getHouseholdList() { return householdList; }
        public void setHouseholdList(List<Household> householdList) { this.householdList = householdList; }
    }
}
