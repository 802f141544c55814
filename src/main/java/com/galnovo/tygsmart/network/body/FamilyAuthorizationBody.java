/*
 * Changes a face record's authorization by sending its faceId with a new validStatus code; both
 * are strings and the token header comes from ReqBody2.
 */
package com.galnovo.tygsmart.network.body;

/**
 * 成员授权
 */

public class FamilyAuthorizationBody extends ReqBody2 {

    /**
     * faceId : 1463990451766
     * validStatus : 2
     */

    private String faceId;
    private String validStatus;

    public String getFaceId() {
        return faceId;
    }

    public void setFaceId(String faceId) {
        this.faceId = faceId;
    }

    public String getValidStatus() {
        return validStatus;
    }

    public void setValidStatus(String validStatus) {
        this.validStatus = validStatus;
    }
}
