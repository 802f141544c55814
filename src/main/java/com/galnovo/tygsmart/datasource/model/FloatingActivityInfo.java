package com.galnovo.tygsmart.datasource.model;

/** The floating-layer activity the points centre may show: its picture and where it leads. */
public class FloatingActivityInfo {
    private String imgUrl;
    private String jumpUrl;

    public String getImgUrl() {
        return imgUrl;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }
}
