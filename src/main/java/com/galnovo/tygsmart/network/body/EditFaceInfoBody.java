/*
 * Updates an existing face record, identified by faceId, with a new image URL, its MD5 code and
 * feature content. Unlike the add request it carries no household serial, mobile number or family
 * flag, and it is wrapped by ReqBody2.createBody() with the stored token.
 */
package com.galnovo.tygsmart.network.body;

/**
 * 修改人像
 */

public class EditFaceInfoBody extends ReqBody2 {

    /**
     * faceId : 人像ID
     * imgUrl : 头像URL
     * md5Code : 头像md5code
     * featureCont : 人像特征值
     */

    private String faceId;
    private String imgUrl;
    private String md5Code;
    private String featureCont;

    public String getFaceId() {
        return faceId;
    }

    public void setFaceId(String faceId) {
        this.faceId = faceId;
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
}
