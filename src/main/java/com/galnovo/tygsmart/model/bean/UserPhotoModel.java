/*
 * Has the same path, thumbnail and sort fields as UploadUserImage plus an id, without
 * UserPhotoBean's localPath or progress, all as unchecked get/set pairs. sortNum defaults to 0 and
 * the strings to null.
 */
package com.galnovo.tygsmart.model.bean;

public class UserPhotoModel {
    private String id;
    private String picPath;

    private String picThumpath;

    private int sortNum;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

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
