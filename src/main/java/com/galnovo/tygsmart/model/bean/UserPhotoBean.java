/*
 * Describes one user photo with an id, full and thumbnail paths, its sort order, a localPath and
 * an upload progress value, all as unchecked get/set pairs.
 */
package com.galnovo.tygsmart.model.bean;

public class UserPhotoBean {

    private String id;
    private String picThumpath;
    private String picPath;
    private int sortNum;
    private String localPath;
    /**
     * Starts at 100, so a photo built without calling setProgress reads as finished. Nothing here
     * keeps the value within 0 to 100.
     */
    private int progress = 100;// 当前上传进度

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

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

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }
}
