/*
 * Translates reflective onSuccess and onFail calls into RuntimeAdBridge.InitCallback2 calls; other
 * method names and a null callback are ignored.
 */
package com.milavex.sdk.base.common;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

class LoadCallbackProxy implements InvocationHandler {
    final RuntimeAdBridge.InitCallback2 callback;

    LoadCallbackProxy(RuntimeAdBridge.InitCallback2 callback) {
        this.callback = callback;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        String name = method.getName();
        if ("onSuccess".equals(name)) {
            if (callback != null) {
                callback.onSuccess(args != null && args.length > 0 && args[0] != null ? String.valueOf(args[0]) : "");
            }
        } else if ("onFail".equals(name)) {
            if (callback != null) {
                // The two codes are read from positions 0 and 1; a message that is absent or null
                // at position 2 becomes an empty string.
                callback.onFail(RuntimeAdBridge.intArgAt(args, 0), RuntimeAdBridge.intArgAt(args, 1), args != null && args.length > 2 && args[2] != null ? String.valueOf(args[2]) : "");
            }
        }
        return null;
    }
}
