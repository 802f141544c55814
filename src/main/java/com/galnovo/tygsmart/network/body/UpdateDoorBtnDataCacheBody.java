/*
 * Stores door-button data for one household as a single string, jsonStr, next to the household
 * serial; it is the counterpart of QueryDoorBtnDataCacheBody, which sends only the serial.
 */
package com.galnovo.tygsmart.network.body;

public class UpdateDoorBtnDataCacheBody extends ReqBody2 {

    /**
     * householdSerial : HSNRBH2034
     * jsonStr : q2312sadasd
     */

    private String householdSerial;
    private String jsonStr;

    public String getHouseholdSerial() {
        return householdSerial;
    }

    public void setHouseholdSerial(String householdSerial) {
        this.householdSerial = householdSerial;
    }

    public String getJsonStr() {
        return jsonStr;
    }

    public void setJsonStr(String jsonStr) {
        this.jsonStr = jsonStr;
    }
}
