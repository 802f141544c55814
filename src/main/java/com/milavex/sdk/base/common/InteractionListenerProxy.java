/*
 * Routes reflective proxy calls by method name onto a RuntimeAdBridge.AdEventListener, covering
 * show, click, dismiss and show-failure events. The three playback and reward-verify names are
 * forwarded only when the listener also implements RewardAdListener2, and are dropped otherwise.
 * Every path returns null.
 */
package com.milavex.sdk.base.common;

import com.milavex.sdk.core.RewardAdListener2;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.Map;

class InteractionListenerProxy implements InvocationHandler {
    final RuntimeAdBridge.AdEventListener listener;

    InteractionListenerProxy(RuntimeAdBridge.AdEventListener listener) {
        this.listener = listener;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        // A null listener turns the whole proxy into a no-op instead of failing on each callback.
        if (listener == null) return null;
        String name = method.getName();
        if ("onShow".equals(name)) {
            listener.onAdShowed();
        } else if ("onClick".equals(name)) {
            if (args != null && args.length > 0 && args[0] instanceof Map) {
                listener.onRewardEarned((Map) args[0]);
            } else {
                listener.onAdLoaded();
            }
        } else if ("onDismiss".equals(name)) {
            listener.onAdClosed();
        } else if ("onShowFailure".equals(name)) {
            // The code comes from position 0, and a missing or null message at position 1 becomes
            // an empty string, so onAdError never receives a null message.
            listener.onAdError(RuntimeAdBridge.intArgAt(args, 0), args != null && args.length > 1 && args[1] != null ? String.valueOf(args[1]) : "");
        } else if ("onAdPlayStart".equals(name) && listener instanceof RewardAdListener2) {
            ((RewardAdListener2) listener).onAdClose2();
        } else if ("onAdPlayEnd".equals(name) && listener instanceof RewardAdListener2) {
            ((RewardAdListener2) listener).onAdShow();
        } else if ("onRewardVerify".equals(name) && listener instanceof RewardAdListener2) {
            ((RewardAdListener2) listener).onRewardVerify();
        }
        return null;
    }
}
