/*
 * Requests an unlock card for an applicant across one or more households, reusing the household
 * entry type of the QueryTygHouseholdList response, so entries of that type can be placed in the
 * list directly.
 */
package com.galnovo.tygsmart.network.body;

import com.galnovo.tygsmart.network.response.QueryTygHouseholdList;

import java.util.List;

/**
 * 申请开锁卡
 */

public class ApplyCardBody extends ReqBody2 {

    /**
     * applyName : 申请人名称
     * householdList : 申请的sn列表
     */

    private String applyName;
    private List<QueryTygHouseholdList.HouseholdList> householdList;

    public String getApplyName() {
        return applyName;
    }

    public void setApplyName(String applyName) {
        this.applyName = applyName;
    }

    public List<QueryTygHouseholdList.HouseholdList> getHouseholdList() {
        return householdList;
    }

    public void setHouseholdList(List<QueryTygHouseholdList.HouseholdList> householdList) {
        this.householdList = householdList;
    }
}
