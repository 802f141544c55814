/*
 * Holds the fields for adding a face record to a household: the household serial, the image URL
 * with its MD5 code, the feature content, the family-or-stranger flag and the user's mobile
 * number. It extends ReqBody2, so createBody() wraps an instance beside a header whose token is
 * read from Global.getToken when the wrapper is built.
 */
package com.galnovo.tygsmart.network.body;

/**
 * 添加人像
 */

public class AddFaceInfoBody extends ReqBody2 {

    /**
     * householdSerial : HS位于3506的家庭唯一标识
     * imgUrl : 头像URL
     * md5Code : 头像md5code
     * featureCont : 人像址
     * isFamily : 1-家庭，0-陌生人
     * mobile : 用户手机号
     */

    private String householdSerial;
    private String imgUrl;
    private String md5Code;
    private String featureCont;
    /**
     * Kept as a String, so the flag is set as the text "1" or "0", not as a number.
     */
    private String isFamily;
    private String mobile;

    public String getHouseholdSerial() {
        return householdSerial;
    }

    public void setHouseholdSerial(String householdSerial) {
        this.householdSerial = householdSerial;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getMd5Code() {
        return md5Code;
    }

    public void setMd5Code(String md5Code) {
        this.md5Code = md5Code;
    }

    public String getFeatureCont() {
        return featureCont;
    }

    public void setFeatureCont(String featureCont) {
        this.featureCont = featureCont;
    }

    public String getIsFamily() {
        return isFamily;
    }

    public void setIsFamily(String isFamily) {
        this.isFamily = isFamily;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
