/*
 * Maps reflective video lifecycle calls (load, error, start, pause, resume and completion) by
 * method name onto a RuntimeAdBridge.VideoListener. Unknown names are ignored, and every call
 * returns null.
 */
package com.milavex.sdk.base.common;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

class VideoListenerProxy implements InvocationHandler {
    final RuntimeAdBridge.VideoListener listener;

    VideoListenerProxy(RuntimeAdBridge.VideoListener listener) {
        this.listener = listener;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        String name = method.getName();
        if ("onVideoLoad".equals(name)) {
            listener.onVideoLoad();
        } else if ("onVideoError".equals(name)) {
            // The error code is read from position 0 and the message from position 1, which
            // becomes an empty string when missing or null.
            listener.onVideoError(RuntimeAdBridge.intArgAt(args, 0), args != null && args.length > 1 && args[1] != null ? String.valueOf(args[1]) : "");
        } else if ("onVideoStart".equals(name)) {
            listener.onVideoStart();
        } else if ("onVideoPause".equals(name)) {
            listener.onVideoPause();
        } else if ("onVideoResume".equals(name)) {
            listener.onVideoResume();
        } else if ("onVideoCompleted".equals(name)) {
            listener.onVideoCompleted();
        }
        return null;
    }
}
