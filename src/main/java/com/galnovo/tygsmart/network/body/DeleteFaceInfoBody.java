/*
 * Carries the faceId of the face record to delete, the only field it adds to ReqBody2.
 */
package com.galnovo.tygsmart.network.body;

/**
 * Body posted to /cpsApi/faceInfo/deleteFaceInfo.
 */
public class DeleteFaceInfoBody extends ReqBody2 {
    private String faceId;
    public String getFaceId() { return faceId; }
    public void setFaceId(String faceId) { this.faceId = faceId; }
}
