/*
 * An event created with a reason string, kept in a private final field.
 */
package com.galnovo.tygsmart.util.event;

public class LoginErrorEvent {
    private final String reason;

    public LoginErrorEvent(String reason) {
        this.reason = reason;
    }
}
