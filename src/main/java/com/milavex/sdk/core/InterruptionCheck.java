/*
 * Throws InterruptedIOException when the current thread was interrupted, clearing its interrupt
 * flag.
 */
package com.milavex.sdk.core;

import java.io.InterruptedIOException;

public class InterruptionCheck {
    public void checkInterrupted() throws InterruptedIOException {
        if (Thread.interrupted()) {
            throw new InterruptedIOException("thread interrupted");
        }
    }
}
