/*
 * Subclass that wires AliPayActivity to its layout. onCreate runs the parent's onCreate with this
 * object registered as the view listener, then sets activity_web as the content view. Each
 * setContentView variant notifies the listener, so onViewChanged can bind webView and call init.
 * showMsg, showTips and hidProgress are rerouted through a main-looper Handler, and IntentBuilder_
 * builds intents that start this class from a Context or a Fragment.
 */
package com.galnovo.tygsmart.ui.mall;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.ui.widget.PullableWebView;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AliPayActivity_
    extends AliPayActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /** HasViews asks for the plain findViewById; the platform's is generic. */
    public android.view.View findViewById(int id) {
        return super.findViewById(id);
    }
    /**
     * Bound to the main looper, so posted calls always run on the UI thread, and always later,
     * even when the caller is already on that thread.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this activity's notifier so the registration below lands on it, and puts the
        // previous notifier back once the parent's onCreate has run.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        registerViewListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Called after the parent's onCreate, so currentUrl has already been read when
        // onViewChanged triggers init and loads it.
        setContentView(R.layout.activity_web);
    }

    private void registerViewListener(Bundle savedInstanceState) {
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

    public static AliPayActivity_ .IntentBuilder_ intentBuilder(Context context) {
        return new AliPayActivity_ .IntentBuilder_(context);
    }

    public static AliPayActivity_ .IntentBuilder_ intentBuilder(Fragment fragment) {
        return new AliPayActivity_ .IntentBuilder_(fragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On platforms older than ECLAIR, a first, non-repeated Back press is turned into
        // onBackPressed; the key event still goes on to the parent in every case.
        if ((SdkVersionHelper.getSdkInt()< android.os.Build.VERSION_CODES.ECLAIR)&&(keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)){
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Binds the field from the layout before init, which uses it at once; init runs again each
        // time a content view is set, because every setContentView variant notifies.
        webView = ((PullableWebView) hasViews.findViewById(R.id.webView));
        init();
    }

    @Override
    public void showMsg(final String mString) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                AliPayActivity_ .super.showMsg(mString);
            }
        });
    }

    @Override
    public void showTips(final String msg) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                AliPayActivity_ .super.showTips(msg);
            }
        });
    }

    @Override
    public void hidProgress() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                AliPayActivity_ .super.hidProgress();
            }
        });
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<AliPayActivity_ .IntentBuilder_>
    {

        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, AliPayActivity_ .class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), AliPayActivity_ .class);
            fragment_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // When built from a Fragment, the result is routed back to that Fragment's
            // onActivityResult; otherwise the Context-based start is used.
            if (fragment_!= null) {
                fragment_.startActivityForResult(intent, requestCode);
            } else {
                super.startForResult(requestCode);
            }
        }

    }

}
