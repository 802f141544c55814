package com.galnovo.tygsmart.network.body;

/**
 * Asks for the family members of one household, identified by its serial, plus a packageId; the
 * header from ReqBody2 carries the stored token.
 */
public class GetFamilyListBody extends ReqBody2{

    /**
     * householdSerial : 家庭唯一标识
     */

    private String householdSerial;
    private String packageId;

    public String getHouseholdSerial() {
        return householdSerial;
    }

    public void setHouseholdSerial(String householdSerial) {
        this.householdSerial = householdSerial;
    }

    public String getPackageId() {
        return packageId;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }
}
