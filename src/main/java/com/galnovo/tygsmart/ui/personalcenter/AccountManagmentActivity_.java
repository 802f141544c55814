/*
 * Extends AccountManagmentActivity to connect its views and move its UI helpers onto the main
 * thread. onCreate makes this activity's notifier current only while the parent's onCreate runs
 * and registers itself on it. It then sets the account layout, and each setContentView overload
 * fires the notifier. That calls onViewChanged, which finds the phone label and both buttons,
 * attaches click handlers and runs init. hidProgress, showMsg and showTips are reposted to the
 * main looper, and IntentBuilder_ opens this subclass from a Context or a support Fragment.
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
import android.widget.Button;
import android.widget.TextView;

import com.galnovo.tygsmart.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AccountManagmentActivity_ extends AccountManagmentActivity implements HasViews, OnViewChangedListener {

    /**
     * Holds the listener registered in onCreate; every setContentView overload notifies it, so the
     * views are looked up again whenever the content is replaced.
     */
    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();

    /** HasViews asks for the plain findViewById; the platform's is generic. */
    public android.view.View findViewById(int id) {
        return super.findViewById(id);
    }
    /**
     * Bound to the main looper when the activity is constructed, so anything posted here runs on
     * the UI thread whichever thread posted it.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap must bracket super.onCreate so registrations made during the parent's creation
        // land in viewChangedNotifier_. Restoring previousNotifier afterwards leaves the global
        // current notifier as it was.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
        registerViewListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs last, so the layout is inflated only after the parent is fully created; this call
        // is what triggers onViewChanged.
        setContentView(R.layout.activity_account_managment);
    }

    private void registerViewListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    public static IntentBuilder_ intentFor(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intentFor(Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Before Eclair the platform does not route back presses to onBackPressed, so a first,
        // non-repeated press calls it directly. The event still goes on to super.onKeyDown in
        // every case.
        if ((SdkVersionHelper.getSdkInt()< android.os.Build.VERSION_CODES.ECLAIR)
            && (keyCode == KeyEvent.KEYCODE_BACK)
            && (event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        accountView = ((TextView) hasViews.findViewById(R.id.bindPhoneNumber));
        changePhoneButton = ((Button) hasViews.findViewById(R.id.bindPhoneField));
        changePasswordButton = ((Button) hasViews.findViewById(R.id.changePasswordField));
        // findViewById returns null for an id missing from the layout; these checks skip the
        // listener in that case, and init still runs.
        if (changePasswordButton!= null) {
            changePasswordButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AccountManagmentActivity_.this.onChangePasswordClick();
                }

            }
            );
        }
        if (changePhoneButton!= null) {
            changePhoneButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AccountManagmentActivity_.this.onChangePhoneClick();
                }
            }
            );
        }
        this.init();
    }

    @Override
    public void hidProgress() {
        // Returns at once, and the parent's hidProgress runs later on the main thread, so callers
        // on background threads need no switching of their own.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                AccountManagmentActivity_.super.hidProgress();
            }
        }
        );
    }

    @Override
    public void showMsg(final String msg) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                AccountManagmentActivity_.super.showMsg(msg);
            }
        }
        );
    }

    @Override
    public void showTips(final String msg) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                AccountManagmentActivity_.super.showTips(msg);
            }
        }
        );
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_> {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, AccountManagmentActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's host activity serves as the Context, so the fragment must already be
            // attached when the builder is made.
            super(fragment.getActivity(), AccountManagmentActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // Starting through the fragment sends the result to the fragment's onActivityResult;
            // builders made from a Context use the activity path.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                super.startForResult(requestCode);
            }
        }

    }

}
