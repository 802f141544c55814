/*
 * Holds one image's full path, thumbnail path and sort position as plain get/set pairs with no
 * checks; sortNum starts at 0 and the paths at null.
 */
package com.galnovo.tygsmart.model.bean;

public class UploadUserImage {
    private String picPath;

    private String picThumpath;

    private int sortNum;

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
