/*
 * Extends NotOwnerIdentityVerifyActivity with view binding, click wiring, main-thread posting of
 * three UI calls, and builders that start it. onCreate installs this activity's own notifier
 * during the parent's onCreate, restores the previous one, then sets the layout; each
 * setContentView overload fires the notifier, which calls onViewChanged to look up the six views,
 * route both buttons to onButtonsClick and then run initViews. showMsg, hidProgress and showTips
 * are re-posted to a main-looper handler so the parent's versions run on the UI thread.
 */
package com.galnovo.tygsmart.ui.registerdoorguard;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.ui.widget.NoEmojiEditText;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NotOwnerIdentityVerifyActivity_ extends NotOwnerIdentityVerifyActivity implements HasViews, OnViewChangedListener {

    /**
     * Receives this activity as a listener during onCreate; each setContentView overload notifies
     * it, so the view fields are looked up again whenever the content changes.
     */
    private final OnViewChangedNotifier viewChangedNotifier = new OnViewChangedNotifier();

    /** HasViews asks for the plain findViewById; the platform's is generic. */
    public android.view.View findViewById(int id) {
        return super.findViewById(id);
    }
    /**
     * Posting through this main-looper handler makes the parent's calls run on the UI thread,
     * deferred even when the caller is already there.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registrations made while this notifier is installed, including the one below, attach to
        // this activity's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier);
        registerListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout last triggers onViewChanged, so view fields are still null throughout
        // the parent's onCreate.
        setContentView(R.layout.activity_not_owner_identity_verify);
    }

    private void registerListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewChangedNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view,
            android.view.ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewChangedNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewChangedNotifier.notifyViewChanged(this);
    }

    public static IntentBuilder_ intentBuilder(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intentBuilder(Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only below API level 5 is the first back key press turned into onBackPressed here; the
        // event still reaches the parent's onKeyDown in every case.
        if ((SdkVersionHelper.getSdkInt() < android.os.Build.VERSION_CODES.ECLAIR) &&
                (keyCode == KeyEvent.KEYCODE_BACK) &&
                (event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // An id missing from the layout yields null, and the listener blocks below skip null
        // buttons.
        negativeButton = (Button) hasViews.findViewById(R.id.btn_negative);
        addressText = (TextView) hasViews.findViewById(R.id.tv_address);
        messageInput = (NoEmojiEditText) hasViews.findViewById(R.id.neet_message);
        positiveButton = (Button) hasViews.findViewById(R.id.btn_positive);
        renterRadio = (RadioButton) hasViews.findViewById(R.id.rb_renter);
        relationRadio = (RadioButton) hasViews.findViewById(R.id.rb_relation);
        // Both buttons share one handler, which tells them apart by view id.
        if (positiveButton != null) {
            positiveButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    onButtonsClick(view);
                }
            });
        }
        if (negativeButton != null) {
            negativeButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    onButtonsClick(view);
                }
            });
        }
        // Runs after binding because initViews calls loadIntentData, which writes to addressText,
        // and checks the radio buttons.
        initViews();
    }

    @Override
    public void showMsg(final String msg) {
        // Returns at once; the parent's showMsg runs later on the UI thread with the captured
        // message.
        handler.post(new Runnable() {

            @Override
            public void run() {
                NotOwnerIdentityVerifyActivity_.super.showMsg(msg);
            }
        });
    }

    @Override
    public void hidProgress() {
        handler.post(new Runnable() {

            @Override
            public void run() {
                NotOwnerIdentityVerifyActivity_.super.hidProgress();
            }
        });
    }

    @Override
    public void showTips(final String tip) {
        handler.post(new Runnable() {

            @Override
            public void run() {
                NotOwnerIdentityVerifyActivity_.super.showTips(tip);
            }
        });
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<IntentBuilder_> {

        private Fragment fragment;

        public IntentBuilder_(Context context) {
            super(context, NotOwnerIdentityVerifyActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity supplies the context, so the fragment must be attached when
            // this builder is made.
            super(fragment.getActivity(), NotOwnerIdentityVerifyActivity_.class);
            this.fragment = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // Built from a fragment, the launch goes through it so the result reaches that
            // fragment; otherwise the parent builder starts it from the context.
            if (fragment != null) {
                fragment.startActivityForResult(intent, requestCode);
            } else {
                super.startForResult(requestCode);
            }
        }

    }

}
