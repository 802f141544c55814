/*
 * Extends GetAudioActivity to bind its four TextViews once a layout is set, run the UI helpers and
 * startRecording on the main thread, and build launch intents. onCreate makes this instance's
 * notifier current, registers itself, runs the parent's onCreate, puts the earlier notifier back
 * and sets the recorder layout. Each setContentView overload fires the notifier, and its
 * onViewChanged fills the view fields and then calls init. IntentBuilder_ starts the screen from a
 * Context or a Fragment.
 */
package com.galnovo.tygsmart.ui.myproperty;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galnovo.tygsmart.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GetAudioActivity_ extends GetAudioActivity
    implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /** HasViews asks for the plain findViewById; the platform's is generic. */
    public android.view.View findViewById(int id) {
        return super.findViewById(id);
    }

    /**
     * Main-looper handler; each method that posts to it runs its parent's version in a later
     * UI-thread message.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap makes listener registrations during init_ and the parent's onCreate land on
        // this instance's notifier; the earlier notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Views are bound and init runs only when this call fires the notifier, not during the
        // parent's onCreate.
        setContentView(R.layout.activity_free_ask_recorder);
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

    public static GetAudioActivity_.IntentBuilder_ intentBuilder(Context context) {
        return new GetAudioActivity_.IntentBuilder_(context);
    }

    public static GetAudioActivity_.IntentBuilder_ intentBuilder(Fragment fragment) {
        return new GetAudioActivity_.IntentBuilder_(fragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On releases before ECLAIR, the first back press is sent here to onBackPressed, which
        // sets RESULT_CANCELED; the key still reaches the parent.
        if ((SdkVersionHelper.getSdkInt() < android.os.Build.VERSION_CODES.ECLAIR)
            && (keyCode == KeyEvent.KEYCODE_BACK)
            && (event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        recorderView = ((TextView) hasViews.findViewById(R.id.free_ask_recorder));
        tipsView = ((TextView) hasViews.findViewById(R.id.free_ask_recorder_tips));
        leftView = ((TextView) hasViews.findViewById(R.id.free_ask_recorder_left));
        rightView = ((TextView) hasViews.findViewById(R.id.free_ask_recorder_right));
        // init runs after all four fields are set, since it attaches the touch listener to
        // recorderView and the handler uses the other three.
        init();
    }

    @Override
    public void hidProgress() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                GetAudioActivity_.super.hidProgress();
            }
        });
    }

    @Override
    public void showMsg(final String message) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                GetAudioActivity_.super.showMsg(message);
            }
        });
    }

    @Override
    public void showTips(final String message) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                GetAudioActivity_.super.showTips(message);
            }
        });
    }

    @Override
    @TargetApi(Build.VERSION_CODES.GINGERBREAD_MR1)
    public void startRecording() {
        // Because of the post, the ACTION_DOWN handler returns before the recorder starts;
        // recording begins in a later main-thread message.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                // The qualified super call is needed: a plain startRecording would reach this
                // override again and keep reposting.
                GetAudioActivity_.super.startRecording();
            }
        });
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<GetAudioActivity_.IntentBuilder_> {

        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, GetAudioActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment must be attached, since its activity becomes the intent's context.
            super(fragment.getActivity(), GetAudioActivity_.class);
            fragment_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // Starting through the fragment delivers the result to the fragment's
            // onActivityResult.
            if (fragment_!= null) {
                fragment_.startActivityForResult(intent, requestCode);
            } else {
                super.startForResult(requestCode);
            }
        }

    }

}
