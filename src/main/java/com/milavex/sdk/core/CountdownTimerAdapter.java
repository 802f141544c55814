/*
 * Forwards Android CountDownTimer ticks and completion to a CountdownHost, storing the remaining
 * time on the host and notifying its listener unless the host is marked cancelled.
 */
package com.milavex.sdk.core;

import android.os.CountDownTimer;

class CountdownTimerAdapter extends CountDownTimer {

    final CountdownHost owner;

    CountdownTimerAdapter(CountdownHost owner, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.owner = owner;
    }

    @Override
    public void onTick(long remainingMs) {
        // The cancelled flag is read on every tick, so a host cancelled while the timer still runs
        // stops getting updates even though the timer keeps firing.
        if (!owner.cancelled) {
            owner.remainingMs = remainingMs;
            if (owner.listener != null) {
                owner.listener.onTick(owner.remainingMs);
            }
        }
    }

    @Override
    public void onFinish() {
        if (!owner.cancelled && owner.listener != null) {
            owner.listener.onFinish();
        }
    }
}
