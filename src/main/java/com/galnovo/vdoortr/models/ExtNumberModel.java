/*
 * Pairs a number with its name; both are set once by the constructor and only read afterwards.
 */
package com.galnovo.vdoortr.models;

/** An extra number of the configuration (CallNumber). */
public class ExtNumberModel {
    private String number;
    private String name;

    public ExtNumberModel(String number, String name) {
        this.number = number;
        this.name = name;
    }

    public String getNumber() { return number; }
    public String getName() { return name; }
}
