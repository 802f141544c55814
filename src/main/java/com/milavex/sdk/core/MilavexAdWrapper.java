/*
 * Wraps one InterstitialAdManager session as an AdSource2 with source id milavex. load replaces
 * the session and starts a timed load that reports through a WrapperAdListener bound to this
 * wrapper. Price, readiness and ad unit come from the current session and fall back to 0, false or
 * null without one; release destroys the session and clears the coordinator.
 */
package com.milavex.sdk.core;

import android.app.Activity;

import com.milavex.sdk.api.AdRequest;
import com.milavex.sdk.base.models.MilavexAdUnit;

public class MilavexAdWrapper implements AdSource2 {
    private InterstitialAdManager session;
    InterstitialAdCoordinator listener;



    public void release() {
        if (session != null) {
            session.destroyAd();
            session = null;
        }
        listener = null;
    }

    @Override
    public void resume(Activity activity) {
        if (session != null) {
            session.notifyPlay();
            session.play(activity);
        }
    }

    public void load(AdRequest request, InterstitialAdCoordinator listener) {
        this.listener = listener;
        if (session != null) {
            // The old session is destroyed before the next line overwrites its reference.
            session.destroyAd();
        }
        WrapperAdListener adListener = new WrapperAdListener(this);
        session = new InterstitialAdManager(request, adListener, null, 2);
        session.loadWithTimeout();
    }

    public MilavexAdUnit getAdUnit() {
        return session != null ? session.getAdUnit() : null;
    }

    public InterstitialAdManager getSession() {
        return session;
    }

    @Override
    public int getPrice() {
        return session != null ? session.getBidPrice() : 0;
    }

    @Override
    public int getRatePrice() {
        return getPrice();
    }

    @Override
    public String getSourceId() {
        return "milavex";
    }

    @Override
    public boolean isReady() {
        return session != null && session.isReady();
    }
}
