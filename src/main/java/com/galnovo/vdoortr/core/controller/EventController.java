/*
 * Passes each of a step's three outcomes (success, failure or a dispatched message) straight to
 * the IEvent given at construction, adding nothing of its own.
 */
package com.galnovo.vdoortr.core.controller;

import android.os.Bundle;

import com.galnovo.vdoortr.core.process.events.IEvent;

/** Hands a step's outcome to its event. */
public class EventController {
    /**
     * No method checks it, so a null event throws on the first call.
     */
    private final IEvent event;

    public EventController(IEvent event) {
        this.event = event;
    }

    public void onEventSuccess() {
        event.onSuccess();
    }

    public void onEventFailed(Exception e, String javaErrorMessage, String originErrorMessage) {
        event.onFailed(e, javaErrorMessage, originErrorMessage);
    }

    public void dispatchEvent(int eventMessage, Bundle extra) {
        event.onDispatch(eventMessage, extra);
    }
}
