package com.milavex.sdk.base.manager;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.milavex.sdk.base.utils.runtime.RuntimeProbeDexManager;
import com.milavex.sdk.core.DeeplinkManager;
import com.milavex.sdk.core.DeeplinkOpener;
import com.milavex.sdk.core.Logger2;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Singleton that fans Activity lifecycle events out to weakly held listeners and a bridge class
 * loaded at runtime.
 */
public class AdLifecycleManager {
    private static final String EXT_BRIDGE_NAME = "com.milavex.sdk.runtime.MilaVexSubLoader";
    private static volatile AdLifecycleManager gInstance;
    private final Set<WeakReference<LifecycleListener>> mLifecycleListeners;
    private boolean isInit;
    private static WeakReference<Activity> topActivityWeakReference;
    private int startedCount; // 记录Activity的启动个数

    AdLifecycleManager() {
        mLifecycleListeners = new HashSet<>();
    }

    /**
     * Calls a static method named methodName(Activity) on the bridge class by reflection;
     * invoke(null, ...) only works for a static method.
     */
    private void dispatchExt(String methodName, Activity activity) {
        try {
            boolean foreground = DeeplinkOpener.isForeground();
            Logger2.debug("--------dispatchExt " + methodName + " foreground=" + foreground + ", startedCount=" + startedCount + " " + (foreground && (startedCount > 0)));
            // 仍在前台且有已启动的 Activity 时，不分发 onActivityStopped
            if ("onActivityStopped".equals(methodName) && (foreground && (startedCount > 0))) {
                return;
            }
            RuntimeProbeDexManager.loadClass(EXT_BRIDGE_NAME).getMethod(methodName, Activity.class).invoke(null,
                    activity);
        } catch (ClassNotFoundException ignore) {
            // 扩展桥接类不存在时忽略
        } catch (Throwable t) {
            Logger2.error("dispatch ext error: " + methodName, t);
        }
    }

    /**
     * The second null check inside the lock stops two racing threads from each creating an
     * instance.
     */
    public static AdLifecycleManager getInstance() {
        if (gInstance == null) {
            synchronized (AdLifecycleManager.class) {
                if (gInstance == null) {
                    gInstance = new AdLifecycleManager();
                }
            }
        }
        return gInstance;
    }

    /**
     * Matches by identity (==), not equals(); returns null when the listener is not registered.
     */
    private WeakReference<LifecycleListener> getLifecycleListenerWeakReference(final LifecycleListener lifecycleListener) {
        // Iterating a copy means a listener added or removed during the loop cannot disturb it.
        Set<WeakReference<LifecycleListener>> listenerSet =
                new CopyOnWriteArraySet<>(mLifecycleListeners);
        for (WeakReference<LifecycleListener> lifecycleListenerWeakReference : listenerSet) {
            if (lifecycleListenerWeakReference.get() == lifecycleListener) {
                return lifecycleListenerWeakReference;
            }
        }
        return null;
    }

    public static Activity getTopActivity() {
        // Null if no Activity was ever resumed or the last one was already collected.
        Activity topActivity = topActivityWeakReference == null ? null : topActivityWeakReference.get();
        if (topActivity != null) {
            Logger2.info("\n\n  getTopActivity = " + topActivity.getClass().getName() + " \n\n");
        }
        return topActivity;
    }

    /**
     * A null activity counts as not alive.
     */
    public static boolean isAlive(Activity activity) {
        return activity != null && !activity.isFinishing()
                && !activity.isDestroyed();
    }

    /**
     * Identity match against the referent, so two equal but distinct listeners are both accepted.
     * Cleared references never match a non-null listener.
     */
    private boolean isContains(final LifecycleListener lifecycleListener) {
        try {
            Set<WeakReference<LifecycleListener>> listenerSet = new CopyOnWriteArraySet<>(mLifecycleListeners);
            for (WeakReference<LifecycleListener> lifecycleListenerWeakReference : listenerSet) {
                if (lifecycleListenerWeakReference.get() == lifecycleListener) {
                    return true;
                }
            }
        } catch (Exception e) {
            Logger2.error("AdLifecycleManager isContains ", e);
        }
        return false;
    }


    private void onCreate(Activity activity) {
        try {
            // Events are delivered to a snapshot, so listeners may add or remove themselves in a
            // callback. One listener throwing aborts delivery to the rest for this event.
            Set<WeakReference<LifecycleListener>> listenerSet =
                    new CopyOnWriteArraySet<>(mLifecycleListeners);
            for (WeakReference<LifecycleListener> lifecycleListenerWeakReference : listenerSet) {
                LifecycleListener lifecycleListener = lifecycleListenerWeakReference.get();
                // References whose listener was collected are skipped.
                if (lifecycleListener != null) {
                    lifecycleListener.onCreate(activity);
                }
            }
        } catch (Throwable e) {
            Logger2.error("AdLifecycleManager onCreate error: ", e);
        }
    }

    private void onDestroy(Activity activity) {
        try {
            Set<WeakReference<LifecycleListener>> listenerSet =
                    new CopyOnWriteArraySet<>(mLifecycleListeners);
            for (WeakReference<LifecycleListener> lifecycleListenerWeakReference : listenerSet) {
                LifecycleListener lifecycleListener = lifecycleListenerWeakReference.get();
                if (lifecycleListener != null) {
                    lifecycleListener.onDestroy(activity);
                }
            }
        } catch (Throwable e) {
            Logger2.error("AdLifecycleManager onDestroy error: ", e);
        }
    }

    private void onPause(Activity activity) {
        try {
            Set<WeakReference<LifecycleListener>> listenerSet =
                    new CopyOnWriteArraySet<>(mLifecycleListeners);
            for (WeakReference<LifecycleListener> lifecycleListenerWeakReference : listenerSet) {
                LifecycleListener lifecycleListener = lifecycleListenerWeakReference.get();
                if (lifecycleListener != null) {
                    lifecycleListener.onPause(activity);
                }
            }
        } catch (Throwable e) {
            Logger2.error("AdLifecycleManager onPause error: ", e);
        }
    }

    private void onResume(Activity activity) {
        try {
            Set<WeakReference<LifecycleListener>> listenerSet =
                    new CopyOnWriteArraySet<>(mLifecycleListeners);
            for (WeakReference<LifecycleListener> lifecycleListenerWeakReference : listenerSet) {
                LifecycleListener lifecycleListener = lifecycleListenerWeakReference.get();
                if (lifecycleListener != null) {
                    lifecycleListener.onResume(activity);
                }
            }
        } catch (Throwable e) {
            Logger2.error("AdLifecycleManager onResume error: ", e);
        }
    }

    private void onStart(Activity activity) {
        try {
            Set<WeakReference<LifecycleListener>> listenerSet =
                    new CopyOnWriteArraySet<>(mLifecycleListeners);
            for (WeakReference<LifecycleListener> lifecycleListenerWeakReference : listenerSet) {
                LifecycleListener lifecycleListener = lifecycleListenerWeakReference.get();
                if (lifecycleListener != null) {
                    lifecycleListener.onStart(activity);
                }
            }
        } catch (Throwable e) {
            Logger2.error("AdLifecycleManager onStart error: ", e);
        }
    }

    private void onStop(Activity activity) {
        try {
            Set<WeakReference<LifecycleListener>> listenerSet = new CopyOnWriteArraySet<>(mLifecycleListeners);
            for (WeakReference<LifecycleListener> lifecycleListenerWeakReference : listenerSet) {
                LifecycleListener lifecycleListener = lifecycleListenerWeakReference.get();
                if (lifecycleListener != null) {
                    lifecycleListener.onStop(activity);
                }
            }
        } catch (Throwable e) {
            Logger2.error("AdLifecycleManager onStop error: ", e);
        }
    }

    private void registerActivityLifecycle(final Application application) {
        if (application == null) {
            Logger2.error("activityCallBack error, application is null");
            return;
        }
        // Registered once per initialize(); the Activity callbacks arrive on the main thread.
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
                onCreate(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                onDestroy(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                DeeplinkManager.onActivityPaused(activity);
                Logger2.info("---onActivity onActivityPaused() called with: activity = [" + activity + "]");
                onPause(activity);
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Set before listeners run, so a listener calling getTopActivity() in onResume
                // sees this Activity.
                AdLifecycleManager.setTopActivity(activity);
                DeeplinkManager.onActivityResumed(activity);
                Logger2.info("---onActivity onActivityResumed() called with: activity = [" + activity + "]" + DeeplinkOpener.isForeground());
                onResume(activity);
                // Resume is always forwarded to the bridge; only stop is filtered.
                dispatchExt("onActivityResumed", activity);
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // Counts onStart minus onStop across all Activities; only stop is filtered on it
                // in dispatchExt.
                startedCount++;
                Logger2.info("---onActivity Started() called with: activity = [" + activity + "] foreground=" + DeeplinkOpener.isForeground() + ", startedCount=" + startedCount);
                onStart(activity);
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // Clamped at zero so a stop without a matching counted start cannot drive the
                // count negative.
                if (startedCount > 0) {
                    startedCount--;
                }
                Logger2.info("---onActivity Stopped() called with: activity = [" + activity + "] foreground=" + DeeplinkOpener.isForeground() + ", startedCount=" + startedCount);
                onStop(activity);
                // Runs after the decrement, so the filter in dispatchExt sees the count without
                // this Activity.
                dispatchExt("onActivityStopped", activity);
            }
        });
    }


    public static void setTopActivity(Activity activity) {
        // Null is ignored, so the previous top Activity stays until a new one resumes or it is
        // collected.
        if (activity != null) {
            topActivityWeakReference = new WeakReference<>(activity);
        }
    }

    /**
     * Null and an instance already present are both ignored, so each listener is stored once.
     */
    public void addLifecycleListener(final LifecycleListener listener) {
        if (listener == null) {
            return;
        }
        try {
            if (!isContains(listener)) {
                mLifecycleListeners.add(new WeakReference<>(listener));
            }
        } catch (Exception e) {
            Logger2.error("AdLifecycleManager addLifecycleListener ", e);
        }
    }

    public void initialize(Application application) {
        try {
            // A repeat call returns without registering a second set of callbacks.
            if (isInit) {
                return;
            }

            registerActivityLifecycle(application);
            // Set only after registration returns, so a throw during registration leaves a later
            // call free to retry.
            isInit = true;
        } catch (Throwable e) {
            Logger2.error("lifecycle mgr init error: ", e);
        }
    }

    public void removeLifecycleListener(final LifecycleListener listener) {
        if (listener == null) {
            return;
        }
        try {
            // Removes every entry pointing at this exact instance; entries for other listeners,
            // live or cleared, are kept.
            Iterator<WeakReference<LifecycleListener>> iterator = mLifecycleListeners.iterator();
            while (iterator.hasNext()) {
                WeakReference<LifecycleListener> lifecycleListenerWeakReference = iterator.next();
                LifecycleListener current = lifecycleListenerWeakReference.get();
                if (current == listener) {
                    iterator.remove();
                }
            }
        } catch (Throwable e) {
            Logger2.error("removeLifecycleListener error: ", e);
        }
    }

    public interface LifecycleListener {
        void onCreate(Activity activity);

        void onDestroy(Activity activity);

        void onPause(Activity activity);

        void onResume(Activity activity);

        void onStart(Activity activity);

        void onStop(Activity activity);
    }
}
