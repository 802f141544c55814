package com.galnovo.tygsmart.util;

/** The older screens' EventBus events. */
public class AppEvents {

    /** A failure to show as a toast; also thrown inside a Task chain to end it with this message. */
    public static class ErrorEvent extends RuntimeException {
        public ErrorEvent(String message) {
            super(message);
        }
    }

    /** Circles (or the profile shown in them) changed: circle lists reload. */
    public static class CircleJoinedEvent {
        public static final CircleJoinedEvent EVENT = new CircleJoinedEvent();
        public static final CircleJoinedEvent event = EVENT;
    }
}
