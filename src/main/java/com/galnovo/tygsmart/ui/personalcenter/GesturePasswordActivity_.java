/*
 * Subclass of GesturePasswordActivity that binds its annotated views and its click handler.
 * onCreate installs a notifier and then sets the activity_gesture_password layout. Each
 * setContentView overload fires the notifier, and onViewChanged then looks up the status label,
 * edit row and checkbox. It attaches the click listener that calls openGesturePasswordSetup and
 * finally runs setupViews. onResume in the parent relies on these fields being set. Static
 * builders create launch intents from a Context or a support Fragment. showMsg, showTips and
 * hidProgress are reposted to the main looper.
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
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnovo.tygsmart.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GesturePasswordActivity_
        extends GesturePasswordActivity
        implements HasViews, OnViewChangedListener {


    /**
     * Gathers the listeners registered while onCreate runs and notifies them whenever the content
     * view is set.
     */
    private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();

    /** HasViews asks for the plain findViewById; the platform's is generic. */
    public android.view.View findViewById(int id) {
        return super.findViewById(id);
    }

    private Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This notifier is current only for the duration of super.onCreate, then the previous one
        // is restored, so only registrations in that window attach here.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(notifier);
        // Comes after the replacement because registration targets the current notifier.
        registerViewListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The overridden setContentView fires onViewChanged, so views and the click handler are
        // ready before onResume.
        setContentView(R.layout.activity_gesture_password);
    }

    private void registerViewListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Listeners are notified after inflation, so the lookups find the newly set views.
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

    public static GesturePasswordActivity_.IntentBuilder_ builder(Context context) {
        return new GesturePasswordActivity_.IntentBuilder_(context);
    }

    public static GesturePasswordActivity_.IntentBuilder_ builder(Fragment supportFragment) {
        // Results of startForResult then go to this fragment's onActivityResult.
        return new GesturePasswordActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Before ECLAIR the platform does not call onBackPressed on its own, so the first back
        // press (repeat count 0) calls it here. The key event still reaches super.
        if (SdkVersionHelper.getSdkInt() < android.os.Build.VERSION_CODES.ECLAIR
                && keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A cast throws ClassCastException if an id names a different widget type.
        statusText = ((TextView) hasViews.findViewById(R.id.tv));
        editLayout = ((LinearLayout) hasViews.findViewById(R.id.ll_edit));
        enableCheck = ((CheckBox) hasViews.findViewById(R.id.cb));
        // The click handler is attached only when the layout has ll_edit, so a layout without that
        // row is skipped here instead of throwing.
        if (editLayout != null) {
            editLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Qualified this reaches the outer activity from inside the anonymous
                    // listener.
                    GesturePasswordActivity_.this.openGesturePasswordSetup();
                }
            });
        }
        // setupViews runs last, after every field and the listener are in place.
        setupViews();
    }

    @Override
    public void showMsg(final String msg) {
        // Posting lets callers on any thread update the UI. The call is always deferred to the
        // main queue.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Qualified super calls the parent's version, so the call is not posted again.
                GesturePasswordActivity_.super.showMsg(msg);
            }
        });
    }

    @Override
    public void showTips(final String msg) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                GesturePasswordActivity_.super.showTips(msg);
            }
        });
    }

    @Override
    public void hidProgress() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                GesturePasswordActivity_.super.hidProgress();
            }
        });
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<GesturePasswordActivity_.IntentBuilder_> {

        /**
         * Null when built from a Context. It selects which startActivityForResult handles the
         * launch.
         */
        private Fragment fragment;

        public IntentBuilder_(Context context) {
            super(context, GesturePasswordActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment must be attached so getActivity() can supply the launch context.
            super(fragment.getActivity(), GesturePasswordActivity_.class);
            this.fragment = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            if (fragment != null) {
                // Starting through the fragment makes it receive the result rather than its host
                // activity.
                fragment.startActivityForResult(intent, requestCode);
            } else {
                super.startForResult(requestCode);
            }
        }

    }

}
