/*
 * Plain holder for a thumbnail URL, an original-image URL and an MD5 code; thumUrl and md5Code
 * share names with fields in FaceDetailBean.
 */
package com.galnovo.tygsmart.datasource.model;

public class FaceValidateBean {
    private String thumUrl;
    private String originUrl;
    private String md5Code;

    public String getThumUrl() {
        return thumUrl;
    }

    public void setThumUrl(String thumUrl) {
        this.thumUrl = thumUrl;
    }

    public String getOriginUrl() {
        return originUrl;
    }

    public void setOriginUrl(String originUrl) {
        this.originUrl = originUrl;
    }

    public String getMd5Code() {
        return md5Code;
    }

    public void setMd5Code(String md5Code) {
        this.md5Code = md5Code;
    }
}
