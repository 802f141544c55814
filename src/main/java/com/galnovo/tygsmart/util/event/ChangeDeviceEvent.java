/*
 * An event holding an integer code set at creation, read back through getCode.
 */
package com.galnovo.tygsmart.util.event;

public class ChangeDeviceEvent {
    private final int code;

    public ChangeDeviceEvent(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
