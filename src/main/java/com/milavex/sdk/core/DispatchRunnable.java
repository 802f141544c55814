/*
 * Runnable that delivers a stored OaidException to an OaidResult's onResult; the dispatcher
 * argument is not kept.
 */
package com.milavex.sdk.core;

class DispatchRunnable implements Runnable {

    final OaidResult target;
    final OaidException payload;

    DispatchRunnable(ResultDispatcher dispatcher, OaidResult target, OaidException payload) {
        this.target = target;
        this.payload = payload;
    }


    public void run() {
        target.onResult(payload);
    }

}
