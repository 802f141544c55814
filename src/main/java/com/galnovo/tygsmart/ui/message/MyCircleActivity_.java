/*
 * Adds view wiring, main-thread UI calls and intent builders on top of MyCircleActivity. In
 * onCreate it sets viewChangedNotifier_ as the current notifier while this activity registers
 * itself and super.onCreate runs, then restores the previous one. It then loads
 * R.layout.activity_my_circle, and the setContentView override fires the notifier, so
 * onViewChanged runs initViews once the views exist. hidProgress, showMsg and showTips are
 * re-posted to the main thread, and IntentBuilder_ starts this activity from a Context or a
 * support Fragment.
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

public final class MyCircleActivity_
    extends MyCircleActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier: registerViewListener attaches this activity to it, and each
     * setContentView overload fires it.
     */
    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();

    /** HasViews asks for the plain findViewById; the platform's is generic. */
    public android.view.View findViewById(int id) {
        return super.findViewById(id);
    }
    /**
     * Bound to the main looper, so Runnables posted here run on the UI thread whichever thread
     * posts them.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier that was current before; swapping ours in first
        // makes registerOnViewChangedListener attach this activity to viewChangedNotifier_ rather
        // than to another one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
        registerViewListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after the previous notifier is restored; the overridden setContentView below
        // inflates the layout and then notifies, which calls initViews.
        setContentView(R.layout.activity_my_circle);
    }

    /**
     * savedInstanceState is not read here; registration only needs viewChangedNotifier_ to be the
     * current notifier.
     */
    private void registerViewListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying after super.setContentView matters: initViews looks up views that exist only
        // once the layout is inflated.
        viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Returns a builder whose target is MyCircleActivity_, started from the given Context.
     */
    public static MyCircleActivity_ .IntentBuilder_ createIntentBuilder(Context context) {
        return new MyCircleActivity_ .IntentBuilder_(context);
    }

    public static MyCircleActivity_ .IntentBuilder_ createIntentBuilder(android.support.v4.app.Fragment fragment) {
        return new MyCircleActivity_ .IntentBuilder_(fragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Below Eclair the platform has no back-press callback, so a first (non-repeated) BACK
        // press calls onBackPressed here; the key is still passed on to super.
        if ((SdkVersionHelper.getSdkInt()< android.os.Build.VERSION_CODES.ECLAIR)&&(keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        initViews();
    }

    @Override
    public void hidProgress() {
        // hidProgress returns at once; the superclass version runs later, on the main thread.
        handler.post(new Runnable() {


            @Override
            public void run() {
                MyCircleActivity_ .super.hidProgress();
            }

        }
        );
    }

    @Override
    public void showMsg(final String str) {
        // str is final so the Runnable can capture it and pass it to the superclass showMsg on the
        // main thread.
        handler.post(new Runnable() {


            @Override
            public void run() {
                MyCircleActivity_ .super.showMsg(str);
            }

        }
        );
    }

    @Override
    public void showTips(final String content) {
        handler.post(new Runnable() {


            @Override
            public void run() {
                MyCircleActivity_ .super.showTips(content);
            }

        }
        );
    }

    /**
     * Builder for launching this activity; fragment is set only by the Fragment constructor and
     * stays null when built from a Context.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        private android.support.v4.app.Fragment fragment;

        public IntentBuilder_(Context context) {
            super(context, MyCircleActivity_ .class);
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            // The fragment's host activity supplies the Context, so the fragment must be attached
            // when the builder is made.
            super(fragment.getActivity(), MyCircleActivity_ .class);
            this.fragment = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // With a fragment, the request goes through Fragment.startActivityForResult so the
            // fragment gets the result; otherwise the base builder starts it from its Context.
            if (fragment!= null) {
                fragment.startActivityForResult(intent, requestCode);
            } else {
                super.startForResult(requestCode);
            }
        }

    }

}
