/* Stand-in for the hlsip SIP SDK (native intercom engine): written from its callers in this app. */
package com.seldeto.hlsip.core;

import java.util.concurrent.ThreadFactory;

/** Names the engine's daemon threads. */
public class SipExecutorThreadFactory implements ThreadFactory {
    private final String name;
    private int count;

    public SipExecutorThreadFactory(String name) {
        this.name = name;
    }

    @Override
    public synchronized Thread newThread(Runnable r) {
        Thread t = new Thread(r, name + "-" + (++count));
        t.setDaemon(true);
        return t;
    }
}
