/*
 * Holds only the address of the random-number animated image for panoramic door opening, stored
 * and returned unchanged.
 */
package com.galnovo.tygsmart.uums.response;

/**
 * 解析全景开门返回信息
 */
public class PicRandomServletUnit extends ResponseJson {

    private String picRandomUrl;        // 全景开门随机数动图的地址

    public String getPicRandomUrl() {
        return picRandomUrl;

    }

    public void setPicRandomUrl(String picRandomUrl) {
        this.picRandomUrl = picRandomUrl;
    }

}
