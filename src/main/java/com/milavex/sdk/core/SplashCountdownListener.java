/*
 * Updates a SplashView's countdown: each tick refreshes the text and skip button. When it
 * finishes, the button is zeroed and a splash close action marked not skipped is sent.
 */
package com.milavex.sdk.core;

import java.util.HashMap;

class SplashCountdownListener implements CountdownTimerListener {

    final SplashView host;
    SplashCountdownListener(SplashView host) { this.host = host; }

    @Override
    public void onTick(long millisUntilFinished) {
        // Rounds up to whole seconds: 2500 ms shows 3, 999 ms shows 1, and exactly 3000 ms shows
        // 4.
        long cdTime = millisUntilFinished / 1000 + 1;
        if (host.countdownText != null) {
            host.countdownText.setText(CountdownFormatter.format((int) cdTime));
        }
        if (host.skipButton != null) {
            // The skip button runs 500 ms behind the text, clamped at zero.
            host.skipButton.updateCountdown(Math.max(0, millisUntilFinished - 500), host.skipConfig);
        }
    }

    @Override
    public void onFinish() {
        AdLog.log("SplashBaseView", "----------onFinish----------");
        HashMap<String, Object> data = new HashMap<>();
        data.put("isSkip", Boolean.FALSE);
        if (host.skipButton != null) {
            host.skipButton.updateCountdown(0, host.skipConfig);
        }
        if (host.adUnit != null) {
            ReceiverBase.sendAction(host.adUnit.getUuid(), data, "action.splash.close", 0);
        }
    }
}
