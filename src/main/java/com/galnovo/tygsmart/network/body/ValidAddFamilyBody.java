/*
 * Request body that adds a household serial and a mobile number to the fields inherited from
 * ReqBody2; setters store values as given, null included.
 */
package com.galnovo.tygsmart.network.body;

public class ValidAddFamilyBody extends ReqBody2 {

    private String householdSerial;
    private String mobile;

    public String getHouseholdSerial() {
        return householdSerial;
    }

    public void setHouseholdSerial(String householdSerial) {
        this.householdSerial = householdSerial;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
