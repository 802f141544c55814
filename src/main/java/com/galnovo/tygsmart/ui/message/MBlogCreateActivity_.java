/*
 * Concrete subclass of MBlogCreateActivity that its own intent builder targets. onCreate puts a
 * private notifier in place just long enough to register this activity as a view listener, and
 * then sets the publish layout. Each setContentView overload fires that notifier, which calls
 * onViewChanged and so initViews. The message, tip and progress-hiding calls are posted to the
 * main thread, and IntentBuilder_ starts the screen from a Context or a Fragment.
 */
package com.galnovo.tygsmart.ui.message;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.galnovo.tygsmart.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MBlogCreateActivity_ extends MBlogCreateActivity implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier viewChangedNotifier = new OnViewChangedNotifier();

    /** HasViews asks for the plain findViewById; the platform's is generic. */
    public android.view.View findViewById(int id) {
        return super.findViewById(id);
    }
    /**
     * Bound to the main looper, so the Runnables posted by the overrides below run on the UI
     * thread whichever thread made the call.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration must happen while this notifier is current, since the static register call
        // attaches to the current one; the previous notifier is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier);
        registerViewListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Set last, once registration is done, so the notification it fires reaches onViewChanged.
        setContentView(R.layout.activity_mblog_publish);
    }

    private void registerViewListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewChangedNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewChangedNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewChangedNotifier.notifyViewChanged(this);
    }

    public static IntentBuilder_ createIntentBuilder(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ createIntentBuilder(Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Below SDK level ECLAIR a first back press (repeat count 0) is sent to onBackPressed; the
        // key event still goes on to super.onKeyDown.
        if ((SdkVersionHelper.getSdkInt() < android.os.Build.VERSION_CODES.ECLAIR) && (keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        initViews();
    }

    @Override
    public void showMsg(final String msg) {
        // Posting defers the parent call even on the main thread, so it runs after the current
        // message is handled.
        handler.post(new Runnable() {
            @Override
            public void run() {
                MBlogCreateActivity_.super.showMsg(msg);
            }
        });
    }

    @Override
    public void hidProgress() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                MBlogCreateActivity_.super.hidProgress();
            }
        });
    }

    @Override
    public void showTips(final String msg) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                MBlogCreateActivity_.super.showTips(msg);
            }
        });
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {

        private Fragment fragment;

        public IntentBuilder_(Context context) {
            super(context, MBlogCreateActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), MBlogCreateActivity_.class);
            this.fragment = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // Going through the fragment returns the result to that fragment; the Context
            // constructor leaves fragment null and uses the builder's own start.
            if (fragment != null) {
                fragment.startActivityForResult(intent, requestCode);
            } else {
                super.startForResult(requestCode);
            }
        }
    }
}
