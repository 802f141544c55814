/*
 * An event created with an integer type, kept in a private final field.
 */
package com.galnovo.tygsmart.util.event;

public class RefreshEvent {
    private final int type;

    public RefreshEvent(int type) {
        this.type = type;
    }
}
