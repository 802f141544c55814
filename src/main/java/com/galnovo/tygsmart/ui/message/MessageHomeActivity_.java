/*
 * Sets MessageHomeActivity's layout and moves its progress and message calls onto the main thread.
 * onCreate swaps in this instance's OnViewChangedNotifier while the parent's onCreate runs, puts
 * the previous notifier back, then sets the layout. Each setContentView overload notifies, though
 * this class registers no listener of its own. hidProgress, showTips and showMsg are posted to a
 * main-looper Handler. IntentBuilder_ builds intents that start this class, starting for a result
 * through a support Fragment when it was built from one.
 */
package com.galnovo.tygsmart.ui.message;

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
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MessageHomeActivity_
    extends MessageHomeActivity
    implements HasViews
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /** HasViews asks for the plain findViewById; the platform's is generic. */
    public android.view.View findViewById(int id) {
        return super.findViewById(id);
    }
    /**
     * Bound to the main looper, so the posted calls below run on the UI thread whatever thread
     * posts them.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap lasts only for super.onCreate; restoring it afterwards leaves the notifier that
        // was current before this activity as it was.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        restoreState(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Set after the notifier is restored; the notify in setContentView still goes to this
        // instance's own notifier.
        setContentView(R.layout.activity_message_home);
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

    public static IntentBuilder_ createIntentBuilder(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ createIntentBuilder(Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled by hand only below ECLAIR, and only for a first press with repeat count
        // 0. The key event is passed to super in every case.
        if (SdkVersionHelper.getSdkInt() < android.os.Build.VERSION_CODES.ECLAIR) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    if (event.getRepeatCount() == 0) {
                        onBackPressed();
                    }
                    break;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void hidProgress() {
        // The parent's hidProgress runs later on the main thread, so the progress may still be
        // showing when this returns.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                MessageHomeActivity_.super.hidProgress();
            }
        });
    }

    @Override
    public void showTips(final String content) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                MessageHomeActivity_.super.showTips(content);
            }
        });
    }

    @Override
    public void showMsg(final String content) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                MessageHomeActivity_.super.showMsg(content);
            }
        });
    }

    private void restoreState(Bundle savedInstanceState) {
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_> {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, MessageHomeActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity is the Context the intent is built with, so the fragment
            // must be attached.
            super(fragment.getActivity(), MessageHomeActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // Starting through the fragment sends the result to its onActivityResult; otherwise
            // the Context-based path is used.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                super.startForResult(requestCode);
            }
        }

    }

}
