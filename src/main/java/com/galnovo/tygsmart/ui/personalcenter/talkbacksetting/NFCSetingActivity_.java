/*
 * Concrete subclass of NFCSetingActivity that sets the layout, binds the checkbox and settings
 * row, and wires the row's click to ClickListener. onCreate registers this instance with its own
 * notifier; each setContentView overload notifies it, and onViewChanged binds the views and then
 * calls initViews. setNfcEnabled and the message helpers are overridden to post the superclass
 * call to a main-looper Handler. IntentBuilder_ builds intents for this class from a Context or a
 * support Fragment.
 */
package com.galnovo.tygsmart.ui.personalcenter.talkbacksetting;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.galnovo.tygsmart.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NFCSetingActivity_
    extends NFCSetingActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /** HasViews asks for the plain findViewById; the platform's is generic. */
    public android.view.View findViewById(int id) {
        return super.findViewById(id);
    }
    /**
     * Bound to the main looper, so the posted superclass calls touch the checkbox and show
     * messages on the UI thread, even when called from a network callback.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This instance's notifier is active only while init_ and super.onCreate run; the previous
        // one is restored right after.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout here triggers onViewChanged, so openCheckBox is bound before onResume
        // reads it.
        setContentView(R.layout.activity_nfcseting);
    }

    private void init_(Bundle savedInstanceState) {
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

    public static NFCSetingActivity_.IntentBuilder_ intentBuilder(Context context) {
        return new NFCSetingActivity_.IntentBuilder_(context);
    }

    public static NFCSetingActivity_.IntentBuilder_ intentBuilder(android.support.v4.app.Fragment supportFragment) {
        return new NFCSetingActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only below ECLAIR is the back key routed to onBackPressed by hand; newer versions use
        // the default handling alone.
        if (SdkVersionHelper.getSdkInt() < android.os.Build.VERSION_CODES.ECLAIR) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                onBackPressed();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Views are bound first, since initViews and onResume use them.
        openCheckBox = ((CheckBox) hasViews.findViewById(R.id.chk_open));
        systemSettingsLayout = ((LinearLayout) hasViews.findViewById(R.id.ll_nfc_systemseting));
        // The click listener is attached only when the layout contains the row; without it, the
        // system settings cannot be opened from here.
        if (systemSettingsLayout!= null) {
            systemSettingsLayout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    NFCSetingActivity_.this.ClickListener(view);
                }
            }
            );
        }
        // initViews runs last, after every field is set.
        initViews();
    }

    @Override
    public void hidProgress() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                NFCSetingActivity_.super.hidProgress();
            }
        });
    }

    @Override
    public void showTips(final String message) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                NFCSetingActivity_.super.showTips(message);
            }
        });
    }

    @Override
    public void showMsg(final String message) {
        // Posting defers the message until the current callback returns, even when it is already
        // on the main thread.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                NFCSetingActivity_.super.showMsg(message);
            }
        });
    }

    @Override
    public void setNfcEnabled(final boolean enabled, final String nfcId) {
        // When called from onCheckedChanged, the posted call runs after that callback finishes, so
        // the preference write and any setChecked(false) happen in a later main-thread message.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                NFCSetingActivity_.super.setNfcEnabled(enabled, nfcId);
            }
        });
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<NFCSetingActivity_.IntentBuilder_>
    {

        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, NFCSetingActivity_.class);
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), NFCSetingActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // When built from a fragment, the result goes to the fragment's onActivityResult;
            // otherwise the Context path of ActivityIntentBuilder is used.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                super.startForResult(requestCode);
            }
        }

    }

}
