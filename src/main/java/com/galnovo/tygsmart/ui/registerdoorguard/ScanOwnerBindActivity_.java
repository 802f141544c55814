/*
 * Activity class that is actually launched: it binds the parent's view fields and click handlers
 * and runs its setup once the layout is set. During onCreate it makes its own notifier current so
 * the listener registration lands on it, then restores the previous notifier and sets the layout.
 * Every setContentView overload notifies that notifier, which calls onViewChanged, where lookups,
 * listener wiring and restoreSavedState happen in that order. showTips, showMsg and hidProgress
 * are reposted to the main looper, so callers on any thread reach the UI thread. IntentBuilder_
 * starts this class from a Context or a support Fragment.
 */
package com.galnovo.tygsmart.ui.registerdoorguard;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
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

public final class ScanOwnerBindActivity_
        extends ScanOwnerBindActivity
        implements HasViews, OnViewChangedListener
{

    /** HasViews asks for the plain findViewById; the platform's is generic. */
    public android.view.View findViewById(int id) {
        return super.findViewById(id);
    }


    /**
     * Receives this activity's listener during onCreate and fires it from each setContentView
     * overload.
     */
    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier ( );
    private Handler mainHandler;

    /**
     * Bound to the main looper, so posted work runs on the UI thread whatever thread created the
     * activity.
     */
    public ScanOwnerBindActivity_() {
        mainHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration goes to whichever notifier is current, so this notifier is made current
        // around super.onCreate and the previous one is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        registerViewListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after super.onCreate, so the parent's setup is done before the views are bound and
        // restoreSavedState runs.
        setContentView(R.layout.activity_scan_owner_bind);
    }

    private void registerViewListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewNotifier.notifyViewChanged(this);
    }

    public static ScanOwnerBindActivity_.IntentBuilder_ newIntentBuilder(Context context) {
        return new ScanOwnerBindActivity_.IntentBuilder_(context);
    }

    public static ScanOwnerBindActivity_.IntentBuilder_ newIntentBuilder(android.support.v4.app.Fragment fragment) {
        return new ScanOwnerBindActivity_.IntentBuilder_(fragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On platforms before Eclair, a first back-key press calls onBackPressed directly;
        // super.onKeyDown still runs in every case.
        if (SdkVersionHelper.getSdkInt() < android.os.Build.VERSION_CODES.ECLAIR && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Each field is looked up by id, and listeners are attached only to buttons that were found.
     * restoreSavedState runs last because it writes to the bound views.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        this.hintText = ((TextView) hasViews.findViewById(R.id.tv_hint));
        this.okButton = ((Button) hasViews.findViewById(R.id.btn_ok));
        this.phoneInput = ((EditText) hasViews.findViewById(R.id.et_phone));
        this.hintLayout = ((LinearLayout) hasViews.findViewById(R.id.ll_hint));
        this.nameInput = ((EditText) hasViews.findViewById(R.id.et_name));
        this.hintIcon = ((ImageView) hasViews.findViewById(R.id.iv_hint));
        this.getCodeButton = ((Button) hasViews.findViewById(R.id.btn_get_verify_code_num));
        this.addressText = ((TextView) hasViews.findViewById(R.id.tv_address));
        this.verifyCodeInput = ((EditText) hasViews.findViewById(R.id.et_verify_code));
        this.phoneLabel = ((TextView) hasViews.findViewById(R.id.tv_phone));
        if (okButton != null) {
            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ScanOwnerBindActivity_.this.onBindClick();
                }
            });
        }
        if (getCodeButton != null) {
            getCodeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ScanOwnerBindActivity_.this.onGetCodeClick();
                }
            });
        }
        // Runs once per setContentView call; only the layout set in onCreate triggers it in the
        // shown code.
        restoreSavedState();
    }

    @Override
    public void showTips(final String str) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ScanOwnerBindActivity_.super.showTips(str);
            }
        });
    }

    @Override
    public void showMsg(final String msg) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ScanOwnerBindActivity_.super.showMsg(msg);
            }
        });
    }

    /**
     * Posting means the parent's hidProgress runs on a later main-loop pass, even when called from
     * the UI thread.
     */
    @Override
    public void hidProgress() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ScanOwnerBindActivity_.super.hidProgress();
            }
        });
    }

    /**
     * Fluent builder for the launch intent; the fragment form sends results back to that fragment.
     */
    public static class IntentBuilder_
            extends ActivityIntentBuilder<ScanOwnerBindActivity_.IntentBuilder_> {

        private android.support.v4.app.Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, ScanOwnerBindActivity_.class);
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), ScanOwnerBindActivity_.class);
            fragment_ = fragment;
        }

        /**
         * With a fragment, the result comes back through the fragment's startActivityForResult
         * path; otherwise the Context-based builder starts it.
         */
        @Override
        public void startForResult(int requestCode) {
            if (fragment_!= null) {
                fragment_.startActivityForResult(intent, requestCode);
            } else {
                super.startForResult(requestCode);
            }
        }

    }

}
