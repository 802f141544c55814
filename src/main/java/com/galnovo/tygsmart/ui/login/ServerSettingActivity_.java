/*
 * Subclass of ServerSettingActivity that sets the server_setting_activity_layout content, binds
 * the address, port and progress-step views, wires btn_test to onTestClick and then calls
 * initViews. Every setContentView variant notifies the listener, so binding follows whichever
 * variant sets the content. showMsg, hidProgress and showTips are posted to the main looper, so
 * callers on other threads can use them. IntentBuilder_ starts the activity from a context or from
 * a fragment, and in the fragment case results return to that fragment.
 */
package com.galnovo.tygsmart.ui.login;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.ui.widget.ProgressStep;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ServerSettingActivity_ extends ServerSettingActivity implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

    /** HasViews asks for the plain findViewById; the platform's is generic. */
    public android.view.View findViewById(int id) {
        return super.findViewById(id);
    }
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    public static IntentBuilder_ intentBuilder(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intentBuilderFromFragment(Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This instance's notifier is active only while the base onCreate runs; the later
        // setContentView still reaches onViewChanged because it notifies through the instance's
        // own notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        registerViewListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Placed after super.onCreate, so the base class's onCreate completes before the views are
        // bound and initViews is called.
        setContentView(R.layout.server_setting_activity_layout);
    }

    private void registerViewListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifies only after the layout is set, so the lookups in onViewChanged find the new
        // views.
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

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only below Eclair, and only for a first back press with no repeat, routes to
        // onBackPressed; super.onKeyDown still runs afterwards in every case.
        if (SdkVersionHelper.getSdkInt() < android.os.Build.VERSION_CODES.ECLAIR && (keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        serverPortEdit = (EditText) hasViews.findViewById(R.id.server_port_EditText);
        progressStep = (ProgressStep) hasViews.findViewById(R.id.progress_step);
        serverAddressEdit = (EditText) hasViews.findViewById(R.id.server_address_EditText);
        View view_btn_test = hasViews.findViewById(R.id.btn_test);
        if (view_btn_test != null) {
            view_btn_test.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ServerSettingActivity_.this.onTestClick(view);
                }
            });
        }
        // Called last, after the fields and the click listener are set, so initViews can use them.
        initViews();
    }

    @Override
    public void showMsg(final String msg) {
        // Posted even when already on the main thread, so the message appears after the current
        // main-thread task returns.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ServerSettingActivity_.super.showMsg(msg);
            }
        });
    }

    @Override
    public void hidProgress() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ServerSettingActivity_.super.hidProgress();
            }
        });
    }

    @Override
    public void showTips(final String msg) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ServerSettingActivity_.super.showTips(msg);
            }
        });
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {

        private Fragment fragment;

        public IntentBuilder_(Context context) {
            super(context, ServerSettingActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // Uses the fragment's activity as the context; the fragment itself is kept only for
            // startForResult.
            super(fragment.getActivity(), ServerSettingActivity_.class);
            this.fragment = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            if (fragment != null) {
                // Started through the fragment so the result is delivered to that fragment's
                // onActivityResult rather than only to the activity.
                fragment.startActivityForResult(intent, requestCode);
            } else {
                super.startForResult(requestCode);
            }
        }
    }
}
