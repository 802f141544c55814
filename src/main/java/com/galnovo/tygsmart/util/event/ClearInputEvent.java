/*
 * An event created with a reason string, kept in a private final field.
 */
package com.galnovo.tygsmart.util.event;

public class ClearInputEvent {
    private final String reason;

    public ClearInputEvent(String reason) {
        this.reason = reason;
    }
}
