/*
 * Subclass of DebugActivity that binds its six annotated views. onCreate installs a notifier and
 * then sets the activity_debug layout. Each setContentView overload fires the notifier, and
 * onViewChanged then looks up the three checkboxes and three gain fields before calling
 * setupViews. The fields are bound when onResume later fills them from preferences. Static
 * builders create launch intents from a Context or a support Fragment. showMsg, showTips and
 * hidProgress are reposted to the main looper.
 */
package com.galnovo.tygsmart.ui.personalcenter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import com.galnovo.tygsmart.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DebugActivity_
        extends DebugActivity
        implements HasViews, OnViewChangedListener {


    /**
     * Collects the listeners registered during onCreate and notifies them each time the content
     * view is set.
     */
    private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();

    /** HasViews asks for the plain findViewById; the platform's is generic. */
    public android.view.View findViewById(int id) {
        return super.findViewById(id);
    }

    private Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This notifier is current only while super.onCreate runs, then the previous one is put
        // back, so registrations made in that window attach here.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(notifier);
        // Must follow the replacement, because registration goes to the current notifier.
        registerViewListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The overridden setContentView triggers onViewChanged, so the views are bound and
        // setupViews has run before onCreate returns.
        setContentView(R.layout.activity_debug);
    }

    private void registerViewListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notification follows inflation, so the lookups in onViewChanged see the new layout.
        notifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        notifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        notifier.notifyViewChanged(this);
    }

    public static DebugActivity_.IntentBuilder_ builder(Context context) {
        return new DebugActivity_.IntentBuilder_(context);
    }

    public static DebugActivity_.IntentBuilder_ builder(Fragment supportFragment) {
        // A builder made from a fragment routes results to that fragment's onActivityResult.
        return new DebugActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On platforms before ECLAIR, onBackPressed is not called for the back key, so the first
        // press (repeat count 0) invokes it here. The event is still passed to super.
        if (SdkVersionHelper.getSdkInt() < android.os.Build.VERSION_CODES.ECLAIR
                && keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A cast throws ClassCastException if an id names another widget type. setupViews runs
        // only after all six fields are assigned.
        micGainEarEdit = ((EditText) hasViews.findViewById(R.id.micGainEar));
        sipLogCheck = ((CheckBox) hasViews.findViewById(R.id.cb_sip));
        micGainEdit = ((EditText) hasViews.findViewById(R.id.micGain));
        mediaLogCheck = ((CheckBox) hasViews.findViewById(R.id.cb_media));
        logicLogCheck = ((CheckBox) hasViews.findViewById(R.id.cb_logic));
        spkGainEdit = ((EditText) hasViews.findViewById(R.id.spkGain));
        setupViews();
    }

    @Override
    public void showMsg(final String msg) {
        // Posting lets background threads call this safely. Even on the main thread the call waits
        // for the queue.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Qualified super calls the parent's version, so the call is not posted again.
                DebugActivity_.super.showMsg(msg);
            }
        });
    }

    @Override
    public void showTips(final String msg) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                DebugActivity_.super.showTips(msg);
            }
        });
    }

    @Override
    public void hidProgress() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                DebugActivity_.super.hidProgress();
            }
        });
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<DebugActivity_.IntentBuilder_> {

        /**
         * Null for builders made from a Context, which then start through the base class.
         */
        private Fragment fragment;

        public IntentBuilder_(Context context) {
            super(context, DebugActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment must already be attached so getActivity() supplies the context.
            super(fragment.getActivity(), DebugActivity_.class);
            this.fragment = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // Going through the fragment makes it, not the activity, receive the result.
            if (fragment != null) {
                fragment.startActivityForResult(intent, requestCode);
            } else {
                super.startForResult(requestCode);
            }
        }

    }

}
