/*
 * Removes phone numbers from a household's allowed-call list; unlike the add request, pstn here is
 * a list, so several numbers go in one request.
 */
package com.galnovo.tygsmart.network.body;

import java.util.List;

public class DelPstnAllowCallBody extends ReqBody2 {

    /**
     * householdSerial : 家庭编号
     * pstn : ["12345678910"]
     */

    private String householdSerial;
    private List<String> pstn;

    public String getHouseholdSerial() {
        return householdSerial;
    }

    public void setHouseholdSerial(String householdSerial) {
        this.householdSerial = householdSerial;
    }

    public List<String> getPstn() {
        return pstn;
    }

    public void setPstn(List<String> pstn) {
        this.pstn = pstn;
    }
}
