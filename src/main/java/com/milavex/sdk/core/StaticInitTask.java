/*
 * Runnable that calls SdkInitializer.initialize on whichever thread runs it.
 */
package com.milavex.sdk.core;

class StaticInitTask implements Runnable {

    StaticInitTask(AppInfo config) {

    }

    @Override
    public void run() {
        SdkInitializer.initialize();
    }
}
