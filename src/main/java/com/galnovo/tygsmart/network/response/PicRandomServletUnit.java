/*
 * Response that carries a single picture URL string alongside the fields inherited from
 * ResponseJson.
 */
package com.galnovo.tygsmart.network.response;

public class PicRandomServletUnit extends ResponseJson {
    private String picRandomUrl;

    public String getPicRandomUrl() {
        return picRandomUrl;
    }

    public void setPicRandomUrl(String picRandomUrl) {
        this.picRandomUrl = picRandomUrl;
    }

}
