/*
 * Subclass that AndroidAnnotations pairs with LocalNotDisturbingActivity. It has no @ViewById
 * fields to bind, so it does not implement OnViewChangedListener and registers nothing. The base
 * onCreate chooses and inflates the layout itself. Its own parts are the notifier calls on
 * setContentView, posting showMsg, hidProgress and showTips to the main looper, the pre-ECLAIR
 * back-key routing and an IntentBuilder_ for starting it from a Context or a support Fragment.
 */
package com.galnovo.tygsmart.ui.personalcenter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LocalNotDisturbingActivity_
    extends LocalNotDisturbingActivity
    implements HasViews
{

    /**
     * Fired by every setContentView overload. No listener is registered on it here, so each
     * notification has no visible effect.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /** HasViews asks for the plain findViewById; the platform's is generic. */
    public android.view.View findViewById(int id) {
        // Delegates unchanged, to satisfy HasViews.
        return super.findViewById(id);
    }
    /**
     * Main-looper handler. This is why hidProgress, when called from the bolts continuations,
     * still runs on the UI thread.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This notifier stays installed while super.onCreate runs, and the previous one is
        // restored after.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        registerListener(savedInstanceState);
        // The base onCreate calls setContentView itself. That reaches the overrides below, so no
        // extra setContentView follows here.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Empty because this activity has no injected views and so no listener to register.
     */
    private void registerListener(Bundle savedInstanceState) {
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifies after the layout is attached. This happens for both layouts the base onCreate
        // may choose.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Builds an Intent for this subclass, the class the base activity also targets when it
     * restarts itself.
     */
    public static LocalNotDisturbingActivity_.IntentBuilder_ createIntentBuilder(Context context) {
        return new LocalNotDisturbingActivity_.IntentBuilder_(context);
    }

    public static LocalNotDisturbingActivity_.IntentBuilder_ createIntentBuilder(android.support.v4.app.Fragment supportFragment) {
        return new LocalNotDisturbingActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On SDKs older than ECLAIR only, a first back press (repeat count 0) calls onBackPressed.
        // super.onKeyDown still receives every key.
        if ((SdkVersionHelper.getSdkInt()< android.os.Build.VERSION_CODES.ECLAIR)&&(keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void showMsg(final String msg) {
        // Always deferred to the main loop, even when called on the UI thread.
        handler_.post(new Runnable() {
            @Override
            public void run() {
                LocalNotDisturbingActivity_.super.showMsg(msg);
            }
        });
    }

    @Override
    public void hidProgress() {
        // Deferred like showMsg, so a hide requested at the end of a request chain runs after any
        // queued UI work.
        handler_.post(new Runnable() {
            @Override
            public void run() {
                LocalNotDisturbingActivity_.super.hidProgress();
            }
        });
    }

    @Override
    public void showTips(final String msg) {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                LocalNotDisturbingActivity_.super.showTips(msg);
            }
        });
    }

    /**
     * Intent builder. When built from a Fragment, results from startForResult come back to that
     * Fragment.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<LocalNotDisturbingActivity_.IntentBuilder_>
    {

        private android.support.v4.app.Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, LocalNotDisturbingActivity_.class);
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            // Takes the Context from the Fragment's host activity, so the Fragment must already be
            // attached.
            super(fragment.getActivity(), LocalNotDisturbingActivity_.class);
            fragment_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // Without a Fragment the result goes to the Context's activity through the base
            // builder.
            if (fragment_!= null) {
                fragment_.startActivityForResult(intent, requestCode);
            } else {
                super.startForResult(requestCode);
            }
        }

    }

}
