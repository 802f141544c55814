/*
 * Subclass of PaymentActivity that binds the WebView and runs initViews once content is set, and
 * moves some UI calls onto the main thread. onCreate makes this instance's notifier current while
 * the parent's onCreate runs, so init_ registers this activity on it. It then restores the
 * previous notifier and sets the payment layout. Each setContentView overload notifies, and
 * onViewChanged assigns webView and calls initViews. showTips, hidProgress and showMsg are posted
 * to a main-looper Handler, and IntentBuilder_ launches the activity from a Context or a support
 * Fragment.
 */
package com.galnovo.tygsmart.ui.myproperty;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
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

public final class PaymentActivity_
    extends PaymentActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Notifier owned by this instance; the setContentView overrides fire it to reach
     * onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /** HasViews asks for the plain findViewById; the platform's is generic. */
    public android.view.View findViewById(int id) {
        return super.findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Keeps the notifier that was current so it can be restored after the parent's onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Triggers onViewChanged, so webView and initViews are set up only after this call.
        setContentView(R.layout.activity_payment);
    }

    private void init_(Bundle savedInstanceState) {
        // Lands on onViewChangedNotifier_ because onCreate made it current just before.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each overload notifies, so setting content again reassigns webView and reruns initViews,
        // reloading the pay page.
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

    public static PaymentActivity_.IntentBuilder_ intent(Context context) {
        return new PaymentActivity_.IntentBuilder_(context);
    }

    public static PaymentActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new PaymentActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Below API level 5, Back is sent to onBackPressed by hand so the cancelled result is
        // still set there.
        if (SdkVersionHelper.getSdkInt() < android.os.Build.VERSION_CODES.ECLAIR && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // If the layout lacks this id, webView is null and initViews fails when it reads the
        // settings.
        webView = ((WebView) hasViews.findViewById(R.id.webview));

        initViews();
    }

    /**
     * Posts run on the main thread whichever thread calls the overrides below.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void showTips(final String message) {
        // The parent's showTips always runs later on the UI thread, after the current message is
        // handled.
        handler.post(new Runnable() {


            @Override
            public void run() {
                PaymentActivity_.super.showTips(message);
            }

        }

        );
    }

    @Override
    public void hidProgress() {
        handler.post(new Runnable() {


            @Override
            public void run() {
                PaymentActivity_.super.hidProgress();
            }

        }

        );
    }

    @Override
    public void showMsg(final String message) {
        handler.post(new Runnable() {


            @Override
            public void run() {
                PaymentActivity_.super.showMsg(message);
            }

        }

        );
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<PaymentActivity_.IntentBuilder_>
    {

        private android.support.v4.app.Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, PaymentActivity_.class);
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            // The Context comes from the fragment's host activity.
            super(fragment.getActivity(), PaymentActivity_.class);
            fragment_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // With a fragment, the result returns to that fragment instead of its activity.
            if (fragment_!= null) {
                fragment_.startActivityForResult(intent, requestCode);
            } else {
                super.startForResult(requestCode);
            }
        }

    }

}
