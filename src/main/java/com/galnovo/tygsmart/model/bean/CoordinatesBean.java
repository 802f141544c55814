/*
 * Immutable place value set once by its constructor. It is Serializable, so a whole instance can
 * cross Java serialization unchanged.
 */
package com.galnovo.tygsmart.model.bean;

/** Where the mall's map points: the destination's name, address and position. */
public class CoordinatesBean implements java.io.Serializable {
    private String destinationName, destinationAddress;
    private double latitude, longitude;

    /**
     * Latitude comes before longitude. Both are doubles, so passing them in the wrong order
     * compiles without error.
     */
    public CoordinatesBean(String destinationName, String destinationAddress, double latitude, double longitude) {
        this.destinationName = destinationName;
        this.destinationAddress = destinationAddress;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public String getDestinationName() { return destinationName; }
    public String getDestinationAddress() { return destinationAddress; }
    public double getLatitude() { return latitude; }
    public double getLongitude() { return longitude; }
}
