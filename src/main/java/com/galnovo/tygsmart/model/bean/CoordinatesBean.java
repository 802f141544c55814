package com.galnovo.tygsmart.model.bean;

/** Where the mall's map points: the destination's name, address and position. */
public class CoordinatesBean {
    private String destinationName, destinationAddress;
    private double latitude, longitude;

    public String getDestinationName() { return destinationName; }
    public String getDestinationAddress() { return destinationAddress; }
    public double getLatitude() { return latitude; }
    public double getLongitude() { return longitude; }
}
