/*
 * Describes a household's face records: an enableAdd state with four documented values, a message
 * for that state, an int masterKey, and the list of existing faces with their names, types,
 * thumbnails, serials, check status and times.
 */
package com.galnovo.tygsmart.datasource.model;

import java.util.List;

public class FaceInfoListBean {

    private int masterKey;
    /**
     * 1 已录入人脸
     * 2 已录入,非门锁人员
     * 0 没有录入人脸
     * 3 需绑定设备才能录入
     */
    private int enableAdd;
    /**
     * Text that goes with the enableAdd state; nothing in this class ties the two together.
     */
    private String addMsg;
    private List<FaceInfo> faceInfoList;

    public int getMasterKey() {
        return masterKey;
    }

    public void setMasterKey(int masterKey) {
        this.masterKey = masterKey;
    }

    public int getEnableAdd() {
        return enableAdd;
    }

    public void setEnableAdd(int enableAdd) {
        this.enableAdd = enableAdd;
    }

    public String getAddMsg() {
        return addMsg;
    }

    public void setAddMsg(String addMsg) {
        this.addMsg = addMsg;
    }

    public List<FaceInfo> getFaceInfoList() {
        return faceInfoList;
    }

    public void setFaceInfoList(List<FaceInfo> faceInfoList) {
        this.faceInfoList = faceInfoList;
    }
    /**
     * FaceInfo is an inner class, not a static one, so building one in code needs an enclosing
     * FaceInfoListBean instance, as in outer.new FaceInfo().
     */
    public class FaceInfo {

        private String faceId;
        private String faceName;
        /**
         * 0 未知
         * 1 住户
         * 2 租客
         * 3 家人
         */
        private String faceType;
        private String householdSerial;
        private String thumUrl;
        private int checkStatus;
        private String time;
        private String organizationSeq;

        public String getThumUrl() {
            return thumUrl;
        }

        public void setThumUrl(String thumUrl) {
            this.thumUrl = thumUrl;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        /**
         * The documented types are digits held as a String, so a check must compare strings, for
         * example "1".equals(getFaceType()), not ints.
         */
        public String getFaceType() {
            return faceType;
        }

        public void setFaceType(String faceType) {
            this.faceType = faceType;
        }

        public String getFaceName() {
            return faceName;
        }

        public void setFaceName(String faceName) {
            this.faceName = faceName;
        }

        public String getFaceId() {
            return faceId;
        }

        public void setFaceId(String faceId) {
            this.faceId = faceId;
        }

        public String getHouseholdSerial() {
            return householdSerial;
        }

        public void setHouseholdSerial(String householdSerial) {
            this.householdSerial = householdSerial;
        }

        public String getOrganizationSeq() {
            return organizationSeq;
        }

        public void setOrganizationSeq(String organizationSeq) {
            this.organizationSeq = organizationSeq;
        }

        public int getCheckStatus() {
            return checkStatus;
        }

        public void setCheckStatus(int checkStatus) {
            this.checkStatus = checkStatus;
        }
    }
}
