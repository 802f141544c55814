/*
 * Looks up one face record by faceId within a household, together with the user's mobile number,
 * and relies on ReqBody2 to add the time stamp and the token from Global.getToken.
 */
package com.galnovo.tygsmart.network.body;

/**
 * 查询人像详情
 */

public class FaceDetailBody extends ReqBody2 {

    /**
     * faceId : 人像ID
     * householdSerial : HS001
     * mobile : 用户手机号
     */

    private String faceId;
    private String householdSerial;
    private String mobile;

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

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
