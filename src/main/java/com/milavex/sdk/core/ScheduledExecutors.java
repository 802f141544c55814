/*
 * Shared static scheduler: one pool with three core threads, created when the class loads.
 */
package com.milavex.sdk.core;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public abstract class ScheduledExecutors {
    public static final ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(3);
}
