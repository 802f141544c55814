/*
 * Mutable holder pairing an area serial with its area name; both constructors, getters and setters
 * store values as given, and toString prints both fields.
 */
package com.galnovo.vdoortr.models;

public class AreaModel {

    /**
     * 区域id
     */
    private String areaSerial;
    /**
     * 区域名称
     */
    private String areaName;

    /**
     * Values are stored without checks, so null or empty strings pass through.
     */
    public AreaModel(String areaSerial, String areaName) {
        this.areaSerial = areaSerial;
        this.areaName = areaName;
    }

    public AreaModel() {
    }

    public String getAreaSerial() {
        return areaSerial;
    }

    public void setAreaSerial(String areaSerial) {
        this.areaSerial = areaSerial;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    @Override
    public String toString() {
        return "AreaModel{" +
                "areaSerial='" + areaSerial + '\'' +
                ", areaName='" + areaName + '\'' +
                '}';
    }
}
