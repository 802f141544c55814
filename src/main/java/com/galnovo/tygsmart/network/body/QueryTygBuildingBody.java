/*
 * Lists the buildings under a region, given that region's serial and a keyword; it is one level of
 * the region, building, unit and room lookups in this package.
 */
package com.galnovo.tygsmart.network.body;

public class QueryTygBuildingBody extends ReqBody2 {

    /**
     * regionSerial : 上层SERIAL
     * keyword : 关键字
     */

    private String regionSerial;
    private String keyword;

    public String getRegionSerial() {
        return regionSerial;
    }

    public void setRegionSerial(String regionSerial) {
        this.regionSerial = regionSerial;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
