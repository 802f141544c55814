/*
 * Runs the activity above with its views and clicks wired up, adds intent builders, and moves
 * progress and message calls onto the main thread. onCreate registers this instance while its own
 * notifier is installed, then sets the layout. Every setContentView call notifies that notifier,
 * which calls onViewChanged. onViewChanged looks up the views, attaches the two button clicks and
 * then calls initViews. hidProgress, showMsg and showTips post their parent implementations to a
 * main-looper handler.
 */
package com.galnovo.tygsmart.ui.registerdoorguard;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnovo.tygsmart.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PhoneOwnerBindTalkbackActivity_ extends PhoneOwnerBindTalkbackActivity implements HasViews, OnViewChangedListener {

    /**
     * A notifier owned by this instance; setContentView calls notify the listeners registered on
     * it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /** HasViews asks for the plain findViewById; the platform's is generic. */
    public android.view.View findViewById(int id) {
        return super.findViewById(id);
    }
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration happens while this notifier is installed, so the listener joins this
        // activity's notifier; the previous notifier is restored straight after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        registerViewListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout triggers onViewChanged, so views and clicks are bound before onCreate
        // returns.
        setContentView(R.layout.activity_phone_owner_bind_talkback);
    }

    private void registerViewListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView variant re-runs view binding for the new content.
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
     * Returns a builder for an intent that targets this subclass.
     */
    public static IntentBuilder_ createIntent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ createIntent(Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only on SDK levels below ECLAIR does the first (non-repeated) back key-down call
        // onBackPressed; on later levels the key goes straight to super.
        if (SdkVersionHelper.getSdkInt() < android.os.Build.VERSION_CODES.ECLAIR) {
            if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
                onBackPressed();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each field is filled from the current content. scanButton is not set here;
        // setupScanButton finds it later.
        phoneInput = ((EditText) hasViews.findViewById(R.id.et_verify_phone));
        hintLayout = ((LinearLayout) hasViews.findViewById(R.id.ll_hint));
        hintText = ((TextView) hasViews.findViewById(R.id.tv_hint));
        nameText = ((TextView) hasViews.findViewById(R.id.tv_name));
        okButton = ((Button) hasViews.findViewById(R.id.btn_ok));
        getCodeButton = ((Button) hasViews.findViewById(R.id.b_get_verify_code));
        codeInput = ((EditText) hasViews.findViewById(R.id.et_verify_code));
        hintIcon = ((ImageView) hasViews.findViewById(R.id.iv_hint));
        // A click handler is attached only if the layout has that button.
        if (getCodeButton != null) {
            getCodeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PhoneOwnerBindTalkbackActivity_.this.onRequestCodeClicked();
                }
            });
        }
        if (okButton != null) {
            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PhoneOwnerBindTalkbackActivity_.this.onSubmitClicked();
                }
            });
        }
        // initViews runs last, after every field is assigned, because it adds to the title bar and
        // reads the intent.
        initViews();
    }

    @Override
    public void hidProgress() {
        // Posting lets these calls come from any thread, such as the auth callbacks; the parent
        // method then runs later on the main looper.
        handler_.post(new Runnable() {
            @Override
            public void run() {
                PhoneOwnerBindTalkbackActivity_.super.hidProgress();
            }
        });
    }

    @Override
    public void showMsg(final String msg) {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                PhoneOwnerBindTalkbackActivity_.super.showMsg(msg);
            }
        });
    }

    @Override
    public void showTips(final String tips) {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                PhoneOwnerBindTalkbackActivity_.super.showTips(tips);
            }
        });
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {

        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, PhoneOwnerBindTalkbackActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity supplies the context, and the fragment itself is kept for
            // result routing.
            super(fragment.getActivity(), PhoneOwnerBindTalkbackActivity_.class);
            fragment_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // With a fragment, the request starts from the fragment, so the result returns to that
            // fragment's onActivityResult rather than only to the activity.
            if (fragment_!= null) {
                fragment_.startActivityForResult(intent, requestCode);
            } else {
                super.startForResult(requestCode);
            }
        }

    }

}
