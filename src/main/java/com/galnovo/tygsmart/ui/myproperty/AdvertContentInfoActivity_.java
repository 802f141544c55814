/*
 * Concrete subclass that AdvertContentInfoActivity's intents target. It sets the layout after the
 * parent's onCreate, binds the WebView when the content view is set and then calls setupViews. It
 * also posts the parent's progress and message methods to the main thread. During onCreate it
 * swaps in its own OnViewChangedNotifier so the listener registered in init_ attaches to this
 * instance, then restores the previous one. IntentBuilder_ builds start intents from a Context or
 * a support Fragment.
 */
package com.galnovo.tygsmart.ui.myproperty;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.galnovo.tygsmart.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AdvertContentInfoActivity_ extends AdvertContentInfoActivity
        implements HasViews, OnViewChangedListener {

    /**
     * Receives the listeners registered during onCreate and fires onViewChanged from each
     * setContentView overload.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ =
            new OnViewChangedNotifier();
    /**
     * A main-looper handler, so overlay and message calls made from any thread run on the UI
     * thread.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    public android.view.View findViewById(int id) {
        return super.findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap must bracket both init_ and super.onCreate; registering outside it would attach
        // this listener to whichever notifier was current.
        OnViewChangedNotifier previousNotifier =
                OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after super.onCreate, so readIntentExtras has already filled the
        // fields that setupViews reads.
        setContentView(R.layout.activity_advert_content_info);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every content-view variant notifies listeners, so each call rebinds the WebView and runs
        // setupViews again.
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

    public static AdvertContentInfoActivity_.IntentBuilder_ intentBuilder(Context context) {
        return new AdvertContentInfoActivity_.IntentBuilder_(context);
    }

    public static AdvertContentInfoActivity_.IntentBuilder_ intentBuilder(Fragment supportFragment) {
        return new AdvertContentInfoActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is dispatched here only below ECLAIR, where the platform does not call
        // onBackPressed itself.
        if (SdkVersionHelper.getSdkInt() < android.os.Build.VERSION_CODES.ECLAIR && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Binds the WebView by the webview id before setupViews uses it.
        webView = ((WebView) hasViews.findViewById(R.id.webview));
        setupViews();
    }

    @Override
    public void showTips(final String tips) {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                AdvertContentInfoActivity_.super.showTips(tips);
            }
        });
    }

    @Override
    public void hidProgress() {
        // Posting means the overlay is hidden on a later main-thread turn, even when this is
        // called on the main thread.
        handler_.post(new Runnable() {
            @Override
            public void run() {
                AdvertContentInfoActivity_.super.hidProgress();
            }
        });
    }

    @Override
    public void showMsg(final String tips) {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                AdvertContentInfoActivity_.super.showMsg(tips);
            }
        });
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<IntentBuilder_> {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, AdvertContentInfoActivity_.class);
        }

        /**
         * The fragment's activity serves as the context, and startForResult goes through the
         * fragment so the result returns to it.
         */
        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), AdvertContentInfoActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                super.startForResult(requestCode);
            }
        }

    }
}
