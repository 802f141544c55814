/*
 * Thread subclass whose run just runs the Runnable passed to its constructor.
 */
package com.milavex.sdk.core;

    // 包装线程实现，自定义Thread
    class TaskThread extends Thread {

        TaskThread(NamedThreadFactory threadFactory, Runnable r) {
            super(r);
        }

        @Override
        public void run() {
            super.run();
        }

    }
