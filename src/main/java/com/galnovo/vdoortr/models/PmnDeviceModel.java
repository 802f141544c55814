/*
 * Holds the five strings of one pmnum row, set once by the constructor with no setters.
 * VdoorDataManager builds it from a cursor and writes it back column by column.
 */
package com.galnovo.vdoortr.models;

/** A management machine (pmnum table). */
public class PmnDeviceModel {
    private String name;
    private String number;
    private String areaSerial;
    private String areaName;
    private String filename;

    /**
     * Takes the name before the number, unlike the key order in insertPmnData, so callers passing
     * arguments by position must follow this order.
     */
    public PmnDeviceModel(String name, String number, String areaSerial, String areaName, String filename) {
        this.name = name;
        this.number = number;
        this.areaSerial = areaSerial;
        this.areaName = areaName;
        this.filename = filename;
    }

    public String getName() { return name; }
    public String getNumber() { return number; }
    public String getAreaSerial() { return areaSerial; }
    public String getAreaName() { return areaName; }
    public String getFilename() { return filename; }
}
