/*
 * Lists the rooms of one unit by the unit's serial; unlike the other levels it takes no keyword.
 */
package com.galnovo.tygsmart.network.body;

public class QueryTygRoomBody extends ReqBody2 {

    /**
     * unitSerial : SERIAL
     */

    private String unitSerial;

    public String getUnitSerial() {
        return unitSerial;
    }

    public void setUnitSerial(String unitSerial) {
        this.unitSerial = unitSerial;
    }
}
