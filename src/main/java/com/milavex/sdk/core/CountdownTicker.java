/*
 * Relays CountDownTimer ticks and completion to the owning host's listener and records the
 * remaining time on the host; once the host's cancelled flag is set, both callbacks return without
 * effect.
 */
package com.milavex.sdk.core;

import android.os.CountDownTimer;

class CountdownTicker extends CountDownTimer {
    final CountdownHost owner;

    CountdownTicker(CountdownHost owner, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.owner = owner;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (owner.cancelled) return;
        // Recorded even with no listener attached, so the host keeps the latest remaining time.
        owner.remainingMillis = millisUntilFinished;
        if (owner.listener != null) {
            owner.listener.onTick(owner.remainingMillis);
        }
    }

    @Override
    public void onFinish() {
        if (owner.cancelled || owner.listener == null) return;
        owner.listener.onFinish();
    }
}
