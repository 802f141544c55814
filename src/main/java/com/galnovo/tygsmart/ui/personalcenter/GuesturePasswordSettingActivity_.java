/*
 * Subclass that AndroidAnnotations pairs with GuesturePasswordSettingActivity. It inflates the
 * layout, binds the @ViewById fields and then calls initViews. During onCreate it installs its own
 * OnViewChangedNotifier, so this activity receives the view-changed callback. Each setContentView
 * overload then fires that notifier, which runs onViewChanged. showTips, hidProgress and showMsg
 * are re-posted to the main looper. The nested IntentBuilder_ starts this activity from a Context
 * or a support Fragment.
 */
package com.galnovo.tygsmart.ui.personalcenter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnovo.tygsmart.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GuesturePasswordSettingActivity_
    extends GuesturePasswordSettingActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier. Every setContentView overload fires it, so onViewChanged runs after
     * each layout change.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /** HasViews asks for the plain findViewById; the platform's is generic. */
    public android.view.View findViewById(int id) {
        // Delegates unchanged. The HasViews lookups in onViewChanged go through this method.
        return super.findViewById(id);
    }
    /**
     * Bound to the main looper, so the posted UI calls below run on the UI thread whichever thread
     * calls them.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This notifier replaces the current one while super.onCreate runs, and the previous one
        // is put back afterwards. Listener registrations made in that window attach to this
        // instance's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Registration must happen inside the window, before the notifier is restored, or
        // onViewChanged would never be called.
        registerListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating here triggers notifyViewChanged, then onViewChanged, which binds the views and
        // runs initViews. The fields are null until this line.
        setContentView(R.layout.activity_guesture_password_setting);
    }

    private void registerListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Fires after the layout is attached, so findViewById in onViewChanged can see the new
        // views.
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
     * Entry point for building an Intent that targets this subclass rather than the base activity.
     */
    public static GuesturePasswordSettingActivity_.IntentBuilder_ createIntentBuilder(Context context) {
        return new GuesturePasswordSettingActivity_.IntentBuilder_(context);
    }

    public static GuesturePasswordSettingActivity_.IntentBuilder_ createIntentBuilder(android.support.v4.app.Fragment supportFragment) {
        return new GuesturePasswordSettingActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only on SDKs older than ECLAIR, and only for the first back-key event (repeat count 0),
        // back is routed to onBackPressed. The event still goes on to super in every case.
        if ((SdkVersionHelper.getSdkInt()< android.os.Build.VERSION_CODES.ECLAIR)&&(keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // If a view id is missing from the layout, findViewById returns null and the field stays
        // null.
        modifyPasswordText = (TextView) hasViews.findViewById(R.id.textView);
        guestureChecker = (CheckBox) hasViews.findViewById(R.id.guestureChecker);
        modifyPasswordLayout = (LinearLayout) hasViews.findViewById(R.id.ll_modify_guesture_password);
        // Called after all three fields are set, because initViews uses the check box, the row and
        // the text.
        initViews();
    }

    @Override
    public void showTips(final String msg) {
        // Always posted, even from the main thread, so the message appears on a later loop pass
        // and not inline.
        handler_.post(new Runnable() {
            @Override
            public void run() {
                GuesturePasswordSettingActivity_.super.showTips(msg);
            }
        });
    }

    @Override
    public void hidProgress() {
        // Posted like showTips, so hiding happens after work already queued on the main thread.
        handler_.post(new Runnable() {
            @Override
            public void run() {
                GuesturePasswordSettingActivity_.super.hidProgress();
            }
        });
    }

    @Override
    public void showMsg(final String msg) {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                GuesturePasswordSettingActivity_.super.showMsg(msg);
            }
        });
    }

    /**
     * Builds and starts the Intent. When made from a Fragment it remembers the Fragment so results
     * are routed back to it.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<GuesturePasswordSettingActivity_.IntentBuilder_>
    {

        private android.support.v4.app.Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, GuesturePasswordSettingActivity_.class);
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            // Uses the Fragment's host activity as the Context. The Fragment must be attached, or
            // getActivity returns null.
            super(fragment.getActivity(), GuesturePasswordSettingActivity_.class);
            fragment_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            if (fragment_!= null) {
                // Starting through the Fragment sends the result to the Fragment's
                // onActivityResult and not the host activity's.
                fragment_.startActivityForResult(intent, requestCode);
            } else {
                super.startForResult(requestCode);
            }
        }

    }

}
