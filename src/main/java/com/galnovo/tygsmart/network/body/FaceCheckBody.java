/*
 * Carries one image URL string for the face check, added to what ReqBody2 holds.
 */
package com.galnovo.tygsmart.network.body;

/**
 * Body posted to /cpsApi/faceInfo/faceCheck.
 */
public class FaceCheckBody extends ReqBody2 {
    private String imgUrl;
    public String getImgUrl() { return imgUrl; }
    public void setImgUrl(String imgUrl) { this.imgUrl = imgUrl; }
}
