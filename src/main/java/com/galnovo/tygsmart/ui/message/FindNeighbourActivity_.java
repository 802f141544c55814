/*
 * Extends FindNeighbourActivity with layout setup and launch helpers. onCreate swaps in its own
 * notifier while super.onCreate registers this activity as listener, then restores the old
 * notifier and sets the layout. Every setContentView notifies, and onViewChanged calls initViews,
 * which looks up its own views. hidProgress, showMsg and showTips are posted to the main thread,
 * and IntentBuilder_ starts the screen from a context or a fragment.
 */
package com.galnovo.tygsmart.ui.message;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.galnovo.tygsmart.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FindNeighbourActivity_
        extends FindNeighbourActivity
        implements HasViews, OnViewChangedListener {

    /**
     * Holds the listener registered during onCreate and is notified after every setContentView.
     */
    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

    /** HasViews asks for the plain findViewById; the platform's is generic. */
    public android.view.View findViewById(int id) {
        return super.findViewById(id);
    }
    /**
     * Main-thread handler; posted calls run later on the main thread, even when made from it.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // registerListener adds this activity to the current notifier, so viewNotifier is put in
        // place first and the previous one put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        registerListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Comes after super.onCreate, so the fragment list already exists when initViews calls
        // showTab(0).
        setContentView(R.layout.activity_neighbour_find);
    }

    private void registerListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Every overload notifies, so a second setContentView would run initViews again and add
        // another title switcher.
        super.setContentView(layoutResID);
        viewNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, android.view.ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewNotifier.notifyViewChanged(this);
    }

    public static FindNeighbourActivity_.IntentBuilder_ intent(Context context) {
        return new FindNeighbourActivity_.IntentBuilder_(context);
    }

    public static FindNeighbourActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment fragment) {
        return new FindNeighbourActivity_.IntentBuilder_(fragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // On Eclair and later the platform calls onBackPressed itself, so this only acts
                // on older versions; the key still goes to super.
                if ((SdkVersionHelper.getSdkInt() < android.os.Build.VERSION_CODES.ECLAIR)&&(event.getRepeatCount() == 0)) {
                    onBackPressed();
                }
                break;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        initViews();
    }

    @Override
    public void hidProgress() {
        // Defers the base method to the main thread through handler_.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                FindNeighbourActivity_.super.hidProgress();
            }
        });
    }

    @Override
    public void showMsg(final String msg) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                FindNeighbourActivity_.super.showMsg(msg);
            }
        });
    }

    @Override
    public void showTips(final String tips) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                FindNeighbourActivity_.super.showTips(tips);
            }
        });
    }

    /**
     * Builds the launch intent for FindNeighbourActivity_ from a context or a support fragment.
     */
    public static class IntentBuilder_
            extends ActivityIntentBuilder<FindNeighbourActivity_.IntentBuilder_> {

        private android.support.v4.app.Fragment fragment;

        public IntentBuilder_(Context context) {
            super(context, FindNeighbourActivity_.class);
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), FindNeighbourActivity_.class);
            this.fragment = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // With a fragment, the result is delivered to that fragment; otherwise the context
            // starts the activity.
            if (fragment!= null) {
                fragment.startActivityForResult(intent, requestCode);
            } else {
                super.startForResult(requestCode);
            }
        }

    }

}
