/*
 * Subclass of SMSLoginFragment that fills in its view fields and click listeners once the view
 * exists, and runs startCountDown on the main looper. onCreate installs this instance's notifier
 * while the base onCreate runs. onCreateView keeps the root view and onViewCreated fires the
 * notifier, whose onViewChanged binds the fields, wires three click handlers and then calls
 * setupViews. findViewById searches only that root. The nested builder creates this subclass with
 * the builder's arguments.
 */
package com.galnovo.tygsmart.ui.login;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.ui.widget.SelectedEditText;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SMSLoginFragment_ extends SMSLoginFragment implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();
    private View rootView;
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    public static SMSLoginFragmentBuilder builder() {
        return new SMSLoginFragmentBuilder();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this instance's notifier so the registration below lands in it, then restores
        // the previous one after the base onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        registerViewListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Returns null while no root view is held, that is before onCreateView and after
        // onDestroyView.
        if (rootView == null) {
            return null;
        }
        return rootView.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            // Inflates fragment_smslogin when the base class supplies no view; attachToRoot is
            // false because the fragment manager adds the view itself.
            rootView = inflater.inflate(R.layout.fragment_smslogin, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        rootView = null;
        super.onDestroyView();
    }

    private void registerViewListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super so the view is in place; this call is what triggers onViewChanged.
        viewNotifier.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Fields are assigned before any listener is set or setupViews runs, since setupViews
        // reads phoneEdit and protocolText.
        validateCodeLayout = (LinearLayout) hasViews.findViewById(R.id.ll_validateCode);
        agreeCheckBox = (CheckBox) hasViews.findViewById(R.id.chk_isAgree);
        phoneEdit = (SelectedEditText) hasViews.findViewById(R.id.rl_tel);
        protocolText = (TextView) hasViews.findViewById(R.id.tv_protocol);
        optButton = (Button) hasViews.findViewById(R.id.btn_opt);
        verifyCodeEdit = (EditText) hasViews.findViewById(R.id.verify_code_edit);
        getVerifyCodeButton = (Button) hasViews.findViewById(R.id.get_verify_code);
        if (optButton != null) {
            optButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SMSLoginFragment_.this.onButtonClick(view);
                }
            });
        }
        if (getVerifyCodeButton != null) {
            getVerifyCodeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SMSLoginFragment_.this.onButtonClick(view);
                }
            });
        }
        View view_tv_wechat_login = hasViews.findViewById(R.id.tv_wechat_login);
        if (view_tv_wechat_login != null) {
            view_tv_wechat_login.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SMSLoginFragment_.this.onWechatLoginClick();
                }
            });
        }
        setupViews();
    }

    @Override
    public void startCountDown() {
        // Posted to the main looper so callers on any thread can start the timer; even on the main
        // thread the start is deferred until the current task returns.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                SMSLoginFragment_.super.startCountDown();
            }
        });
    }

    public static class SMSLoginFragmentBuilder extends FragmentBuilder<SMSLoginFragmentBuilder, SMSLoginFragment> {

        @Override
        public SMSLoginFragment build() {
            return newFragment();
        }

        public SMSLoginFragment newFragment() {
            // Builds the subclass rather than the base class so the returned fragment gets its
            // views bound; args comes from FragmentBuilder.
            SMSLoginFragment_ fragment_ = new SMSLoginFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
