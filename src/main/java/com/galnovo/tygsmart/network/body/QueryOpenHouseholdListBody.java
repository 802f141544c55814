/*
 * Carries a type and an openCode on top of ReqBody2, both plain strings set by the caller.
 */
package com.galnovo.tygsmart.network.body;

/**
 * Body posted to /cpsApi/servlet/queryOpenHouseholdList/v2.
 */
public class QueryOpenHouseholdListBody extends ReqBody2 {
    private String type;
    private String openCode;
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getOpenCode() { return openCode; }
    public void setOpenCode(String openCode) { this.openCode = openCode; }
}
