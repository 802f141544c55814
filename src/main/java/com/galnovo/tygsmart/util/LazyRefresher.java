package com.galnovo.tygsmart.util;

import android.database.ContentObserver;
import android.os.Handler;
import android.os.Looper;

/**
 * Turns content changes into one refresh call on the main thread: changes arriving within a short
 * delay of each other are merged. destroy() drops a pending refresh.
 */
public class LazyRefresher {

    public interface LazyRefresherListener {
        void onLazyRefresh();
    }

    private static final long DELAY_MS = 300;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final MyObserver observer = new MyObserver();
    private LazyRefresherListener listener;
    private final Runnable refresh = new Runnable() {
        @Override
        public void run() {
            if (listener != null) {
                listener.onLazyRefresh();
            }
        }
    };

    public LazyRefresher(LazyRefresherListener listener) {
        this.listener = listener;
    }

    public MyObserver getObserver() {
        return observer;
    }

    public void destroy() {
        handler.removeCallbacks(refresh);
        listener = null;
    }

    public class MyObserver extends ContentObserver {
        MyObserver() {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            handler.removeCallbacks(refresh);
            handler.postDelayed(refresh, DELAY_MS);
        }
    }
}
