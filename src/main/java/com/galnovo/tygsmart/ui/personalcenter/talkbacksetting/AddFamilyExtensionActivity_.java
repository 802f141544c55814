/*
 * Ties AddFamilyExtensionActivity to its layout and views, and moves its message and progress
 * calls onto the main thread. onCreate installs this instance's notifier while the parent onCreate
 * runs, then sets the content view. Each of the three setContentView overloads fires that
 * notifier, which calls onViewChanged to look up phoneEdit and clearImage and then run initViews.
 * showMsg, showTips and hidProgress post the parent versions to a main-looper Handler, so the
 * bindDevice continuation can call them from any thread. IntentBuilder_ starts this class from a
 * Context or a Fragment.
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
import android.widget.EditText;
import android.widget.ImageView;

import com.galnovo.tygsmart.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AddFamilyExtensionActivity_ extends AddFamilyExtensionActivity implements HasViews, OnViewChangedListener {

    /**
     * Holds the listeners registered during onCreate and is fired by every setContentView override
     * below.
     */
    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

    /** HasViews asks for the plain findViewById; the platform's is generic. */
    public android.view.View findViewById(int id) {
        return super.findViewById(id);
    }
    /**
     * Bound to the main looper; posted runnables run later in order, never inline, even when
     * posted from the main thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this notifier lets registerViewListener attach this activity to it; the
        // previous notifier is restored once super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        registerViewListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The override of setContentView fires viewNotifier, so views are looked up and initViews
        // runs only after the layout exists.
        setContentView(R.layout.activity_addfamilyextension);
    }

    private void registerViewListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewNotifier.notifyViewChanged(this);
    }

    public static AddFamilyExtensionActivity_.IntentBuilder_ intentBuilder(Context context) {
        return new AddFamilyExtensionActivity_.IntentBuilder_(context);
    }

    public static AddFamilyExtensionActivity_.IntentBuilder_ intentBuilder(Fragment fragment) {
        return new AddFamilyExtensionActivity_.IntentBuilder_(fragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Below ECLAIR, a first, non-repeated back press is routed to onBackPressed; the key is
        // still passed to the superclass in every case.
        if (SdkVersionHelper.getSdkInt() < android.os.Build.VERSION_CODES.ECLAIR
            && keyCode == KeyEvent.KEYCODE_BACK
            && event.getRepeatCount() == 0) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Both fields must be set before initViews, which attaches listeners to them.
        phoneEdit = ((EditText) hasViews.findViewById(R.id.edtTxt_pstnphone));
        clearImage = ((ImageView) hasViews.findViewById(R.id.imgView_clearText));
        initViews();
    }

    @Override
    public void hidProgress() {
        // Posting means the indicator is hidden only after the current main-thread message
        // finishes.
        handler.post(new Runnable() {
            @Override
            public void run() {
                AddFamilyExtensionActivity_.super.hidProgress();
            }
        });
    }

    @Override
    public void showTips(final String msg) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                AddFamilyExtensionActivity_.super.showTips(msg);
            }
        });
    }

    @Override
    public void showMsg(final String msg) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                AddFamilyExtensionActivity_.super.showMsg(msg);
            }
        });
    }

    /**
     * Builds an intent for AddFamilyExtensionActivity_ and remembers a fragment, if one was given,
     * so startForResult can report back to it.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<AddFamilyExtensionActivity_.IntentBuilder_> {

        private Fragment fragment;

        public IntentBuilder_(Context context) {
            super(context, AddFamilyExtensionActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), AddFamilyExtensionActivity_.class);
            this.fragment = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // With a fragment, the result is delivered to the fragment's onActivityResult rather
            // than to the host activity's.
            if (fragment!= null) {
                fragment.startActivityForResult(intent, requestCode);
            } else {
                super.startForResult(requestCode);
            }
        }

    }

}
