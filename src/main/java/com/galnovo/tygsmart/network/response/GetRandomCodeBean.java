/*
 * Response holding an array of bound household info strings; it stays null until the setter is
 * called.
 */
package com.galnovo.tygsmart.network.response;

public class GetRandomCodeBean extends ResponseJson {
    private String[] bindHouseoldInfoList = null;

    public String[] getBindHouseoldInfoList() {
        return bindHouseoldInfoList;
    }

    public void setBindHouseoldInfoList(String[] bindHouseoldInfoList) {
        this.bindHouseoldInfoList = bindHouseoldInfoList;
    }

}
