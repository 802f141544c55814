package com.galnovo.tygsmart.network.body;

/**
 * Request body: FaceCheckBody
 */
public class FaceCheckBody extends ReqBody2 {
    private String imgUrl;
    public String getImgUrl() { return imgUrl; }
    public void setImgUrl(String imgUrl) { this.imgUrl = imgUrl; }
}
