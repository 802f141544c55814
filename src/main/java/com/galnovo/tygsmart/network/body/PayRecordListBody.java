/*
 * Carries only a type string on top of ReqBody2 for listing payment records.
 */
package com.galnovo.tygsmart.network.body;

/**
 * Body posted to /cpsApi/tsms/servlet/openDoorPackage/payRecordList.
 */
public class PayRecordListBody extends ReqBody2 {
    private String type;
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
}
