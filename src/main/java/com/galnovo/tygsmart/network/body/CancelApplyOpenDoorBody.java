/*
 * Carries a single id string, the only field it adds to ReqBody2.
 */
package com.galnovo.tygsmart.network.body;

/**
 * Body posted to /cpsApi/openDoor/cancelApplyOpenDoor.
 */
public class CancelApplyOpenDoorBody extends ReqBody2 {
    private String id;
    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
}
