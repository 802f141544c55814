/*
 * Mutable latitude and longitude in degrees that the media places under the location key.
 * PTGCustomerConfig copies them into the PTG SDK's AdLocation.
 */
package com.torvalia.gm;

/**
 * 定位信息对象
 */
public class PTGLocation {
    //纬度信息
    protected double mLatitudeDegrees;
    //经度信息
    protected double mLongitudeDegrees;

    public double getLatitudeDegrees() {
        return mLatitudeDegrees;
    }

    public void setLatitudeDegrees(double latitudeDegrees) {
        this.mLatitudeDegrees = latitudeDegrees;
    }

    public double getLongitudeDegrees() {
        return mLongitudeDegrees;
    }

    public void setLongitudeDegrees(double longitudeDegrees) {
        this.mLongitudeDegrees = longitudeDegrees;
    }
}
