/*
 * Holds one recorded face: id, name, numeric type, full and thumbnail image URLs, household
 * serial, an MD5 code, a mobile number and a time string, all through plain getters and setters.
 */
package com.galnovo.tygsmart.datasource.model;

public class FaceDetailBean {
    private String faceName;
    private String faceId;
    /**
     * An int here, while FaceInfoListBean.FaceInfo keeps faceType as a String, so copying between
     * the two needs a conversion.
     */
    private int faceType;
    private String imgUrl;
    private String householdSerial;
    /**
     * Same field name as in FaceValidateBean, so that class's value can be copied over directly.
     */
    private String md5Code;
    private String mobile;
    private String time;
    private String thumUrl;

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

    public int getFaceType() {
        return faceType;
    }

    public void setFaceType(int faceType) {
        this.faceType = faceType;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getHouseholdSerial() {
        return householdSerial;
    }

    public void setHouseholdSerial(String householdSerial) {
        this.householdSerial = householdSerial;
    }

    public String getMd5Code() {
        return md5Code;
    }

    public void setMd5Code(String md5Code) {
        this.md5Code = md5Code;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
