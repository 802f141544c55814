/*
 * Describes one file entry: an int type, a file URL, a small-image URL, an int local marker and a
 * length of time. The class is Serializable.
 */
package com.galnovo.tygsmart.model.bean;

import java.io.Serializable;

public class FileListUnit implements Serializable {

    /**
     * Fixed at 1L, so serialized objects stay readable while the field set remains compatible.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 文件类型 1 文件地址是url 2文件地址是path
     */
    public static final int DEFINE_URL = 1;
    public static final int DEFINE_PATH = 2;
    /**
     * 文件内容： 1 图片， 2发音文件
     */
    public static final int DEFINE_TYPE_IMAGE = 1;
    public static final int DEFINE_TYPE_VOICE = 2;

    private int type = 0;
    private String fileUrl = null;
    private String file_T_Url = null; // 小图
    private int local = 0;
    private int lengthOfTime = 0;

    public int getLocal() {
        return local;
    }

    public void setLocal(int local) {
        this.local = local;
    }

    /**
     * Sets type, fileUrl, local and lengthOfTime to the same values their initializers already
     * give. file_T_Url keeps the null from its initializer.
     */
    public FileListUnit() {
        type = 0;
        fileUrl = null;
        local = 0;
        lengthOfTime = 0;
    }

    /**
     * Copies four arguments into fields, with time stored in lengthOfTime. file_T_Url is left
     * null.
     */
    public FileListUnit(int type, String fileUrl, int local, int time) {
        this.type = type;
        this.fileUrl = fileUrl;
        this.local = local;
        this.lengthOfTime = time;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getFile_T_Url() {
        return file_T_Url;
    }

    public void setFile_T_Url(String file_T_Url) {
        this.file_T_Url = file_T_Url;
    }

    public int getLengthOfTime() {
        return lengthOfTime;
    }

    public void setLengthOfTime(int lengthOfTime) {
        this.lengthOfTime = lengthOfTime;
    }

    /**
     * A static accessor that returns the serialVersionUID constant.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }
}
