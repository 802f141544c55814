/*
 * Binds RegisterUserActivity's views and click handlers and runs its init once the layout is set.
 * onCreate makes this instance's OnViewChangedNotifier current while registering itself and
 * running super.onCreate, then restores the previous notifier and sets the layout. Each
 * setContentView variant then notifies listeners, which calls onViewChanged to look up the views,
 * attach click listeners and finally call init. showTips, showMsg and hidProgress are re-posted to
 * the main looper so background task continuations can call them.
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
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.galnovo.tygsmart.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RegisterUserActivity_ extends RegisterUserActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier; setContentView calls notifyViewChanged on it, which triggers
     * onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /** HasViews asks for the plain findViewById; the platform's is generic. */
    public android.view.View findViewById(int id) {
        return super.findViewById(id);
    }
    /**
     * Main-looper handler used to post the UI calls overridden below.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier must be current when registerOnViewChangedListener runs, and restoring it
        // afterwards leaves the previous notifier current again.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        registerViewListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Set after super.onCreate, so init, reached through onViewChanged, runs after the base
        // class has finished creating.
        setContentView(R.layout.activity_register);
    }

    private void registerViewListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Builder for intents that start this class from a Context.
     */
    public static RegisterUserActivity_ .IntentBuilder_ createIntentBuilder(Context context) {
        return new RegisterUserActivity_ .IntentBuilder_(context);
    }

    public static RegisterUserActivity_ .IntentBuilder_ createIntentBuilder(Fragment supportFragment) {
        return new RegisterUserActivity_ .IntentBuilder_(supportFragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only below ECLAIR, a first back press (repeat count 0) goes to onBackPressed; the key is
        // still passed to super either way.
        if ((SdkVersionHelper.getSdkInt()<android.os.Build.VERSION_CODES.ECLAIR)&&(keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup returns null if the layout lacks the id, which is why listeners below are
        // attached only to views that were found.
        submitButton = ((Button) hasViews.findViewById(R.id.btn_submit));
        agreeCheckBox = ((CheckBox) hasViews.findViewById(R.id.chk_isAgree));
        phoneEdit = ((EditText) hasViews.findViewById(R.id.phone_number_edit));
        getCodeButton = ((Button) hasViews.findViewById(R.id.get_verify_code_btn));
        verifyCodeEdit = ((EditText) hasViews.findViewById(R.id.verify_code_edit));
        protocolText = ((TextView) hasViews.findViewById(R.id.tv_protocol));
        if (getCodeButton!= null) {
            getCodeButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    RegisterUserActivity_.this.onGetCodeClicked();
                }

            }
            );
        }
        if (protocolText!= null) {
            protocolText.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    RegisterUserActivity_.this.onProtocolClicked();
                }

            }
            );
        }
        if (submitButton!= null) {
            submitButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    RegisterUserActivity_.this.onSubmitClicked();
                }

            }
            );
        }
        // init runs last, after every view field has been assigned.
        init();
    }

    @Override
    public void showTips(final String msg) {
        // Posted rather than run inline, so the call returns before the message shows and can be
        // made from a non-UI thread.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                RegisterUserActivity_.super.showTips(msg);
            }
        }
        );
    }

    @Override
    public void showMsg(final String msg) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                RegisterUserActivity_.super.showMsg(msg);
            }
        }
        );
    }

    @Override
    public void hidProgress() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                RegisterUserActivity_.super.hidProgress();
            }
        }
        );
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<RegisterUserActivity_ .IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, RegisterUserActivity_.class);
        }

        /**
         * Keeps the fragment so startForResult delivers the result to it rather than to its
         * activity.
         */
        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), RegisterUserActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                super.startForResult(requestCode);
            }
        }

    }

}
