/*
 * Describes one photo to upload: a full path, a thumbnail path and a sort number, all set by the
 * constructor.
 */
package com.galnovo.tygsmart.network.request;

/**
 * 批量上传相册数据请求实体
 */

public class UploadUserPhotosRequest {

    public UploadUserPhotosRequest(String picPath, String picThumpath, int sortNum) {
        this.picPath = picPath;
        this.picThumpath = picThumpath;
        this.sortNum = sortNum;
    }

    String picPath;
    String picThumpath;
    /**
     * The constructor requires this value, so each instance carries a number chosen by the caller
     * rather than the default 0.
     */
    int sortNum;


    public String getPicThumpath() {
        return picThumpath;
    }

    public void setPicThumpath(String picThumpath) {
        this.picThumpath = picThumpath;
    }

    public String getPicPath() {
        return picPath;
    }

    public void setPicPath(String picPath) {
        this.picPath = picPath;
    }

    public int getSortNum() {
        return sortNum;
    }

    public void setSortNum(int sortNum) {
        this.sortNum = sortNum;
    }
}
