/*
 * Wraps the one household serial that a face query needs. The constructor stores it as given,
 * including null.
 */
package com.galnovo.tygsmart.network.request;

/**
 * 查询人脸请求实体
 */

public class GetFaceQueryListRequest {

    String householdSerial;

    public GetFaceQueryListRequest(String householdSerial) {
        this.householdSerial = householdSerial;
    }

    public String getHouseholdSerial() {
        return householdSerial;
    }

    public void setHouseholdSerial(String householdSerial) {
        this.householdSerial = householdSerial;
    }
}
