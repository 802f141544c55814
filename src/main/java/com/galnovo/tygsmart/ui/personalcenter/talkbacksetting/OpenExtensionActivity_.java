/*
 * Subclass of OpenExtensionActivity that binds its views, wires both buttons to onActionClick, and
 * moves UI calls onto the main thread. onCreate installs this instance's notifier, so the later
 * setContentView fires onViewChanged, which fills the view fields, attaches the click listeners
 * and then calls setupViews. hidProgress, showTips, showMsg, startCountdown and showBindSuccess
 * each post the parent method to a main-looper Handler, so the Bolts callbacks may call them from
 * any thread. IntentBuilder_ starts this class from a Context or a Fragment.
 */
package com.galnovo.tygsmart.ui.personalcenter.talkbacksetting;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnovo.tygsmart.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OpenExtensionActivity_ extends OpenExtensionActivity implements HasViews, OnViewChangedListener {

    /**
     * Per-instance notifier; onCreate makes it the current one so that init_ registers this
     * activity on it.
     */
    private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();

    /** HasViews asks for the plain findViewById; the platform's is generic. */
    public android.view.View findViewById(int id) {
        return super.findViewById(id);
    }
    /**
     * Posting always queues, so even a call made on the main thread runs on a later loop turn,
     * after its caller has returned.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in before init_ registers the listener, and the previous one is
        // restored after super.onCreate, so the registration lands on this instance's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(notifier);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set last; the override below notifies, which runs onViewChanged and so
        // setupViews with the views already bound.
        setContentView(R.layout.activity_openextension);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView variant notifies, so the views are rebound whichever one is used.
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

    public static OpenExtensionActivity_.IntentBuilder_ createIntentBuilder(Context context) {
        return new OpenExtensionActivity_.IntentBuilder_(context);
    }

    public static OpenExtensionActivity_.IntentBuilder_ createIntentBuilder(Fragment fragment) {
        return new OpenExtensionActivity_.IntentBuilder_(fragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only below ECLAIR, a first back-key press (repeat count 0) is turned into onBackPressed;
        // later platforms dispatch that themselves.
        if ((SdkVersionHelper.getSdkInt() < android.os.Build.VERSION_CODES.ECLAIR) && (keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
    	// findViewById returns null for an id the layout lacks, so listeners below are attached
    	// only to views that were found.
    	getCodeButton = ((Button) hasViews.findViewById(R.id.btn_getcode));
    	sendTipsLayout = ((LinearLayout) hasViews.findViewById(R.id.ll_sendTips));
    	hintText = ((TextView) hasViews.findViewById(R.id.tv_hint));
    	codeEdit = ((EditText) hasViews.findViewById(R.id.edtTxt_code));
    	telEdit = ((EditText) hasViews.findViewById(R.id.edtTxt_tel));
        View view_btn_commit = hasViews.findViewById(R.id.btn_commit);
        if (view_btn_commit!= null) {
            view_btn_commit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                	OpenExtensionActivity_.this.onActionClick(view);
                }
            });
        }
        if (getCodeButton!= null) {
            getCodeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                	OpenExtensionActivity_.this.onActionClick(view);
                }
            });
        }
        // Called after every field is assigned, so setupViews can rely on the views being present.
        setupViews();
    }

    @Override
    public void hidProgress() {
        // Posting lets a Bolts continuation on a background thread hide the progress on the main
        // thread.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                OpenExtensionActivity_.super.hidProgress();
            }
        });
    }

    @Override
    public void showTips(final String msgContent) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                OpenExtensionActivity_.super.showTips(msgContent);
            }
        });
    }

    @Override
    public void showMsg(final String msgContent) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                OpenExtensionActivity_.super.showMsg(msgContent);
            }
        });
    }

    @Override
    public void startCountdown() {
        // Posted because startCountdown builds a CountDownTimer and changes views, which happen
        // here on the main thread.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                OpenExtensionActivity_.super.startCountdown();
            }
        });
    }

    @Override
    public void showBindSuccess() {
        // Posted so the dialog is built on the main thread; dismissing it finishes the activity.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                OpenExtensionActivity_.super.showBindSuccess();
            }
        });
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<OpenExtensionActivity_.IntentBuilder_> {

        /**
         * Set only by the Fragment constructor; when present, startForResult goes through the
         * fragment.
         */
        private Fragment fragment;

        public IntentBuilder_(Context context) {
            super(context, OpenExtensionActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The context comes from fragment.getActivity(), so the fragment must be attached when
            // the builder is made.
            super(fragment.getActivity(), OpenExtensionActivity_.class);
            this.fragment = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // Going through the fragment delivers the result to the fragment's onActivityResult
            // instead of the host activity's.
            if (fragment!= null) {
                fragment.startActivityForResult(intent, requestCode);
            } else {
                super.startForResult(requestCode);
            }
        }

    }

}
