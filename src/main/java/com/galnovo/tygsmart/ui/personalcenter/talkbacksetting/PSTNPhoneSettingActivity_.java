/*
 * Subclass of PSTNPhoneSettingActivity that binds its four view fields and moves UI calls onto the
 * main thread. onCreate swaps in this instance's notifier and registers the activity on it, so the
 * later setContentView triggers onViewChanged, which assigns the fields and then calls setupViews.
 * Click handling is left to setupViews, which attaches its own listeners. showMsg, hidProgress and
 * showTips each post the parent method to a main-looper Handler, so the Bolts continuation in
 * submitPstnPhone can call them from any thread. IntentBuilder_ starts this class from a Context
 * or a Fragment.
 */
package com.galnovo.tygsmart.ui.personalcenter.talkbacksetting;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.galnovo.tygsmart.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PSTNPhoneSettingActivity_ extends PSTNPhoneSettingActivity implements HasViews, OnViewChangedListener {

    /**
     * Per-instance notifier that onCreate makes current while init_ registers this activity.
     */
    private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();

    /** HasViews asks for the plain findViewById; the platform's is generic. */
    public android.view.View findViewById(int id) {
        return super.findViewById(id);
    }
    /**
     * Posting always queues, so even on the main thread these calls run after the caller returns;
     * finish in submitPstnPhone is not posted and runs first.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap happens before init_ and is undone after super.onCreate, so the registration
        // targets this instance's notifier only.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(notifier);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout last fires the notifier through the override, binding views before
        // setupViews reads them.
        setContentView(R.layout.activity_pstn);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView variant notifies, so the views are rebound whichever one is used.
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

    public static PSTNPhoneSettingActivity_.IntentBuilder_ createIntentBuilder(Context context) {
        return new PSTNPhoneSettingActivity_.IntentBuilder_(context);
    }

    public static PSTNPhoneSettingActivity_.IntentBuilder_ createIntentBuilder(Fragment fragment) {
        return new PSTNPhoneSettingActivity_.IntentBuilder_(fragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only below ECLAIR, a first back-key press becomes onBackPressed; later platforms handle
        // this on their own.
        if ((SdkVersionHelper.getSdkInt() < android.os.Build.VERSION_CODES.ECLAIR) && (keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
    	// A missing id leaves its field null, and setupViews uses all four fields without
    	// checking.
    	addToCalledLayout = ((RelativeLayout) hasViews.findViewById(R.id.rl_addToCalled));
    	addToCalledCheck = ((CheckBox) hasViews.findViewById(R.id.chk_addToCalled));
    	phoneEdit = ((EditText) hasViews.findViewById(R.id.edtTxt_pstnphone));
    	clearImage = ((ImageView) hasViews.findViewById(R.id.imgView_clearText));
        // Called last so setupViews finds every field assigned.
        setupViews();
    }

    @Override
    public void showMsg(final String msgContent) {
        // Posting lets the continuation in submitPstnPhone show messages from whatever thread
        // completes the request.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                PSTNPhoneSettingActivity_.super.showMsg(msgContent);
            }
        });
    }

    @Override
    public void hidProgress() {
        // Posting hides progress on the main thread whatever thread calls it.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                PSTNPhoneSettingActivity_.super.hidProgress();
            }
        });
    }

    @Override
    public void showTips(final String msgContent) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                PSTNPhoneSettingActivity_.super.showTips(msgContent);
            }
        });
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<PSTNPhoneSettingActivity_.IntentBuilder_> {

        /**
         * Set only by the Fragment constructor; when present, startForResult goes through the
         * fragment.
         */
        private Fragment fragment;

        public IntentBuilder_(Context context) {
            super(context, PSTNPhoneSettingActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The context comes from fragment.getActivity(), so the fragment must be attached when
            // the builder is made.
            super(fragment.getActivity(), PSTNPhoneSettingActivity_.class);
            this.fragment = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // Going through the fragment sends the result to the fragment's onActivityResult
            // instead of the host activity's.
            if (fragment!= null) {
                fragment.startActivityForResult(intent, requestCode);
            } else {
                super.startForResult(requestCode);
            }
        }

    }

}
