/*
 * Reads the door-button data cache of one household, given its serial, with the stored token
 * header from ReqBody2.
 */
package com.galnovo.tygsmart.network.body;

public class QueryDoorBtnDataCacheBody extends ReqBody2 {

    /**
     * householdSerial : HSNRBH2034
     */

    private String householdSerial;

    public String getHouseholdSerial() {
        return householdSerial;
    }

    public void setHouseholdSerial(String householdSerial) {
        this.householdSerial = householdSerial;
    }
}
