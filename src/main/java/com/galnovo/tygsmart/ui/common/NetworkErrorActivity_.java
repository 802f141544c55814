/*
 * Wraps NetworkErrorActivity so its view setup and UI calls run at the right time and on the right
 * thread. onCreate swaps in this instance's OnViewChangedNotifier, registers the activity through
 * init_, runs the superclass onCreate, restores the previous notifier and then sets the layout.
 * Every setContentView variant then notifies listeners, which lands in onViewChanged and calls
 * init() once the views exist. showMsg, showTips and hidProgress hand the superclass work to a
 * main-looper Handler. IntentBuilder_ builds launch intents and routes startForResult through a
 * support Fragment when it was built from one.
 */
package com.galnovo.tygsmart.ui.common;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.galnovo.tygsmart.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NetworkErrorActivity_
    extends NetworkErrorActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier; only listeners registered while it is the active notifier hear this
     * activity's view changes.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /** HasViews asks for the plain findViewById; the platform's is generic. */
    public android.view.View findViewById(int id) {
        return super.findViewById(id);
    }
    /**
     * Bound to the main looper, so runnables posted here run on the UI thread whichever thread
     * calls the overridden methods below.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier that was active before; holding it lets the last
        // step of onCreate put it back, so later registrations elsewhere do not land in this
        // activity's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Set after super.onCreate; the setContentView override fires notifyViewChanged, which
        // reaches onViewChanged and so runs init() only after the layout is inflated.
        setContentView(R.layout.activity_network_error);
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

    public static NetworkErrorActivity_ .IntentBuilder_ intent(Context context) {
        return new NetworkErrorActivity_ .IntentBuilder_(context);
    }

    public static NetworkErrorActivity_ .IntentBuilder_ intent(Fragment supportFragment) {
        return new NetworkErrorActivity_ .IntentBuilder_(supportFragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only below Eclair does a first (non-repeated) back key press call onBackPressed here;
        // the event is still passed to super in every case.
        if ((SdkVersionHelper.getSdkInt()<android.os.Build.VERSION_CODES.ECLAIR)&&(keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Runs on each setContentView call, so calling it again re-runs init().
        init();
    }

    @Override
    public void showMsg(final String msg) {
        // Asynchronous: the method returns before the message is shown, and posted calls run in
        // the order they were posted.
        handler_.post(new Runnable() {


            public void run() {
                NetworkErrorActivity_ .super.showMsg(msg);
            }

        }
        );
    }

    @Override
    public void showTips(final String msg) {
        handler_.post(new Runnable() {


            public void run() {
                NetworkErrorActivity_ .super.showTips(msg);
            }

        }
        );
    }

    @Override
    public void hidProgress() {
        handler_.post(new Runnable() {


            public void run() {
                NetworkErrorActivity_ .super.hidProgress();
            }

        }
        );
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<NetworkErrorActivity_ .IntentBuilder_>
    {

        /**
         * Set only by the Fragment constructor; null when the builder was made from a Context,
         * which selects the branch in startForResult.
         */
        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, NetworkErrorActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // Uses the fragment's host activity as the Context, so the fragment must be attached
            // when the builder is created.
            super(fragment.getActivity(), NetworkErrorActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            if (fragmentSupport_ != null) {
                // Starting through the fragment delivers the result to the fragment's
                // onActivityResult instead of the activity's.
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                super.startForResult(requestCode);
            }
        }

    }

}
