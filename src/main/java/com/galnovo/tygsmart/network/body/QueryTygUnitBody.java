/*
 * Lists the units of a building, given the building's serial and a keyword; the serial of a chosen
 * unit then feeds the room query.
 */
package com.galnovo.tygsmart.network.body;

public class QueryTygUnitBody extends ReqBody2 {

    /**
     * buildingSerial : 上层SERIAL
     * keyword : 关键字
     */

    private String buildingSerial;
    private String keyword;

    public String getBuildingSerial() {
        return buildingSerial;
    }

    public void setBuildingSerial(String buildingSerial) {
        this.buildingSerial = buildingSerial;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
