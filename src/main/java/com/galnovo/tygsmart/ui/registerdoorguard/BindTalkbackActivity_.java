/*
 * Extends BindTalkbackActivity with view binding, click wiring, main-thread posting of three UI
 * calls, and builders that start it. onCreate installs this activity's own notifier while the
 * parent's onCreate runs, restores the previous one, then sets the layout. Each setContentView
 * overload fires the notifier, which calls onViewChanged to look up the views, attach the click
 * listeners and finally run initViews. showMsg, hidProgress and showTips are re-posted to a
 * main-looper handler, so the parent's versions run on the UI thread whichever thread calls them.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnovo.tygsmart.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BindTalkbackActivity_ extends BindTalkbackActivity implements HasViews, OnViewChangedListener {

    /**
     * Receives this activity as a listener when registerListener runs inside onCreate; every
     * setContentView overload notifies it, so the view fields are looked up again whenever the
     * content changes.
     */
    private final OnViewChangedNotifier viewChangedNotifier = new OnViewChangedNotifier();

    /** HasViews asks for the plain findViewById; the platform's is generic. */
    public android.view.View findViewById(int id) {
        return super.findViewById(id);
    }
    /**
     * Bound to the main looper, so runnables posted here run on the UI thread; even a call made on
     * the UI thread is deferred until the current message finishes.
     */
    private Handler handler5 = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // While this notifier is installed, the registration below and any made during the
        // parent's onCreate go to this activity's notifier rather than to an outer one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier);
        registerListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Putting the previous notifier back keeps objects created later from registering with
        // this activity.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout last is what triggers onViewChanged, so every view field is still
        // null throughout the parent's onCreate.
        setContentView(R.layout.activity_bind_talkback);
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
        // Only below API level 5 is the first press of the back key turned into onBackPressed
        // here; the event still goes on to the parent's onKeyDown in every case.
        if ((SdkVersionHelper.getSdkInt() < android.os.Build.VERSION_CODES.ECLAIR) &&
                (keyCode == KeyEvent.KEYCODE_BACK) &&
                (event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // An id missing from the layout yields null; the listener blocks below skip null views,
        // and initViews runs only after every field has been assigned.
        hintIcon = (ImageView) hasViews.findViewById(R.id.iv_hint);
        okButton = (Button) hasViews.findViewById(R.id.btn_ok);
        phoneEdit = (EditText) hasViews.findViewById(R.id.et_verify_phone);
        getCodeButton = (Button) hasViews.findViewById(R.id.b_get_verify_code);
        hintLayout = (LinearLayout) hasViews.findViewById(R.id.ll_hint);
        codeEdit = (EditText) hasViews.findViewById(R.id.et_verify_code);
        hintText = (TextView) hasViews.findViewById(R.id.tv_hint);
        nameText = (TextView) hasViews.findViewById(R.id.tv_name);
        loginOtherText = (TextView) hasViews.findViewById(R.id.tv_login_other);
        if (getCodeButton != null) {
            getCodeButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    onGetCodeClicked();
                }
            });
        }
        if (okButton != null) {
            okButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    onConfirmClicked();
                }
            });
        }
        if (loginOtherText != null) {
            loginOtherText.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    onSwitchAccountClicked();
                }
            });
        }
        initViews();
    }

    @Override
    public void showMsg(final String msg) {
        // Returns at once; the parent's showMsg runs later on the UI thread with the captured
        // message.
        handler5.post(new Runnable() {

            @Override
            public void run() {
                BindTalkbackActivity_.super.showMsg(msg);
            }
        });
    }

    @Override
    public void hidProgress() {
        handler5.post(new Runnable() {

            @Override
            public void run() {
                BindTalkbackActivity_.super.hidProgress();
            }
        });
    }

    @Override
    public void showTips(final String tip) {
        handler5.post(new Runnable() {

            @Override
            public void run() {
                BindTalkbackActivity_.super.showTips(tip);
            }
        });
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<IntentBuilder_> {

        private Fragment fragment;

        public IntentBuilder_(Context context) {
            super(context, BindTalkbackActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity supplies the context, so the fragment must be attached when
            // this builder is made.
            super(fragment.getActivity(), BindTalkbackActivity_.class);
            this.fragment = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // When built from a fragment, the launch goes through that fragment so the result
            // comes back to its onActivityResult; otherwise the parent builder starts it from the
            // context.
            if (fragment != null) {
                fragment.startActivityForResult(intent, requestCode);
            } else {
                super.startForResult(requestCode);
            }
        }

    }

}
