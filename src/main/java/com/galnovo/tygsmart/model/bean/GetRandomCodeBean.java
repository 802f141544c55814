/*
 * Adds one string array, bindHouseoldInfoList, to ResponseJson. It starts null, and the setter
 * stores the array reference exactly as passed.
 */
package com.galnovo.tygsmart.model.bean;

import com.galnovo.tygsmart.uums.response.ResponseJson;

public class GetRandomCodeBean extends ResponseJson {

    private String[] bindHouseoldInfoList = null;

    public String[] getBindHouseoldInfoList() {
        return bindHouseoldInfoList;
    }

    public void setBindHouseoldInfoList(String[] bindHouseoldInfoList) {
        this.bindHouseoldInfoList = bindHouseoldInfoList;
    }
}
