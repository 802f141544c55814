/*
 * An event holding the message string passed at creation, read back through getMessage.
 */
package com.galnovo.tygsmart.util.event;

public class ErrorMessageEvent {
    private final String message;

    public ErrorMessageEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
