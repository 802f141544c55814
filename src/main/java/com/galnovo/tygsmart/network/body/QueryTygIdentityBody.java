/*
 * Queries identity data for one household serial, wrapped with the token header from ReqBody2.
 */
package com.galnovo.tygsmart.network.body;

public class QueryTygIdentityBody extends ReqBody2 {

    private String householdSerial;

    public String getHouseholdSerial() {
        return householdSerial;
    }

    public void setHouseholdSerial(String householdSerial) {
        this.householdSerial = householdSerial;
    }
}
