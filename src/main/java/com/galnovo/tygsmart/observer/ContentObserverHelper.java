package com.galnovo.tygsmart.observer;

import android.database.ContentObserver;
import android.os.Handler;
import android.os.Looper;

/**
 * Turns content changes into one refresh on the main thread: changes within a short delay of each
 * other are merged. The screens name their refresh differently; each overrides one of the names.
 */
public class ContentObserverHelper {

    public interface LazyRefreshListener {
        default void onLazyRefresh() {
        }

        default void onRosterChanged() {
        }

        default void onReload() {
        }

        default void onRetry() {
        }
    }

    private static final long DELAY_MS = 300;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ChangeObserver observer = new ChangeObserver();
    private LazyRefreshListener listener;
    private final Runnable refresh = new Runnable() {
        @Override
        public void run() {
            if (listener == null) return;
            listener.onLazyRefresh();
            listener.onRosterChanged();
            listener.onReload();
            listener.onRetry();
        }
    };

    public ContentObserverHelper(LazyRefreshListener listener) {
        this.listener = listener;
    }

    public ChangeObserver getObserver() {
        return observer;
    }

    public ChangeObserver createObserver() {
        return observer;
    }

    public ChangeObserver getChangeObserver() {
        return observer;
    }

    /** Drops a pending refresh; no more refreshes reach the listener. */
    public void release() {
        handler.removeCallbacks(refresh);
        listener = null;
    }

    public class ChangeObserver extends ContentObserver {
        ChangeObserver() {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            handler.removeCallbacks(refresh);
            handler.postDelayed(refresh, DELAY_MS);
        }
    }
}
