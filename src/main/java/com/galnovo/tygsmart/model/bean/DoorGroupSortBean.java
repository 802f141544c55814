/*
 * Holds one sort record keyed by account and area serial. It carries an int id, a sort string, an
 * upload time and an integer needUpload value.
 */
package com.galnovo.tygsmart.model.bean;

public class DoorGroupSortBean {

    private int id;
    private String account = null;
    private String areaSerial = null;
    private String sort;
    /**
     * uploadTime is a long and needUpload is an int, and both start at 0. No setter checks its
     * value, so any number, including a negative one, is stored as given.
     */
    private long uploadTime = 0;
    private int needUpload = 0;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getAreaSerial() {
        return areaSerial;
    }

    public void setAreaSerial(String areaSerial) {
        this.areaSerial = areaSerial;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public long getUploadTime() {
        return uploadTime;
    }

    public void setUploadTime(long uploadTime) {
        this.uploadTime = uploadTime;
    }

    public int getNeedUpload() {
        return needUpload;
    }

    public void setNeedUpload(int needUpload) {
        this.needUpload = needUpload;
    }

}
