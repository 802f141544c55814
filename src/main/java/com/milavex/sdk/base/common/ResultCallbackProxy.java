/*
 * Forwards reflective onSuccess and onFailure calls to a RuntimeAdBridge.AdLoadCallback, ignoring
 * other names and doing nothing when the callback is null.
 */
package com.milavex.sdk.base.common;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

class ResultCallbackProxy implements InvocationHandler {
    final RuntimeAdBridge.AdLoadCallback callback;

    ResultCallbackProxy(RuntimeAdBridge.AdLoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        if (callback == null) return null;
        String name = method.getName();
        if ("onSuccess".equals(name)) {
            callback.onSuccess();
        } else if ("onFailure".equals(name)) {
            // The failure code comes from position 0 and the message from position 1, which
            // defaults to an empty string when absent or null.
            callback.onFailure(RuntimeAdBridge.intArgAt(args, 0), args != null && args.length > 1 && args[1] != null ? String.valueOf(args[1]) : "");
        }
        return null;
    }
}
