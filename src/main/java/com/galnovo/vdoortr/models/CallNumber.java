/*
 * Mutable pair of a device number and device name, stored as given by plain setters and read by
 * getters.
 */
package com.galnovo.vdoortr.models;

public class CallNumber {

    private String Number; // 设备编号
    private String Name; // 设备名称

    public String getNumber() {
        return Number;
    }

    public void setNumber(String number) {
        Number = number;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }
}
