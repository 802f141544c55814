package com.galnovo.vdoortr.utils;

/** Steps of the start-up sequence run by ProcessManager. */
public enum ProcessSequence {
    INIT(0), AUTH(1), CONFIGRATION(2);

    private final int value;

    ProcessSequence(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
