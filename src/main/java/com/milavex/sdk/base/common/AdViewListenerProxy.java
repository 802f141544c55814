/*
 * Adapts reflective calls from a dynamic proxy into typed RuntimeAdBridge.AdInteractionListener
 * calls, choosing the target purely by method name. Unrecognised method names are ignored, and
 * every call returns null.
 */
package com.milavex.sdk.base.common;

import android.view.View;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

class AdViewListenerProxy implements InvocationHandler {
    final RuntimeAdBridge.AdInteractionListener listener;

    AdViewListenerProxy(RuntimeAdBridge.AdInteractionListener listener) {
        this.listener = listener;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        String name = method.getName();
        if ("onAdExposed".equals(name)) {
            listener.onAdExposed();
        } else if ("onAdClicked".equals(name)) {
            listener.onAdClicked();
        } else if ("onAdClose".equals(name)) {
            // The closed view is passed only when the first argument is a View; a missing or
            // differently typed argument yields null.
            listener.onAdClose(args != null && args.length > 0 && args[0] instanceof View ? (View) args[0] : null);
        } else if ("onAdRenderFail".equals(name)) {
            listener.onAdRenderFail(RuntimeAdBridge.intArgAt(args, 0), args != null && args.length > 1 && args[1] != null ? String.valueOf(args[1]) : "");
        }
        return null;
    }
}
