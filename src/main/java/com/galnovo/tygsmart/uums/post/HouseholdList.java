/*
 * Holds a household serial and an apply number, both kept as strings with plain getters and
 * setters, and both null until set.
 */
package com.galnovo.tygsmart.uums.post;

public class HouseholdList {

    private String householdSerial;
    private String applyNum;

    public String getHouseholdSerial() {
        return householdSerial;
    }

    public void setHouseholdSerial(String householdSerial) {
        this.householdSerial = householdSerial;
    }

    public String getApplyNum() {
        return applyNum;
    }

    public void setApplyNum(String applyNum) {
        this.applyNum = applyNum;
    }
}
