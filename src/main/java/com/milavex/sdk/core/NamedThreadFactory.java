package com.milavex.sdk.core;

import java.util.concurrent.ThreadFactory;

/**
 * Each thread is a TaskThread built from this factory and the given task.
 */
public class NamedThreadFactory implements ThreadFactory {

    @Override
    public Thread newThread(Runnable r) {
        return new TaskThread(this, r);
    }
}
