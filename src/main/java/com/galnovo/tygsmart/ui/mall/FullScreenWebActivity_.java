/*
 * Subclass that connects FullScreenWebActivity to the activity_fullscreen_web layout and to a
 * main-looper Handler. onCreate runs the parent's onCreate with this object registered on its
 * notifier, then sets the content view. Every setContentView variant fires onViewChanged, which
 * binds webView, hooks both title buttons to clickOpts and then calls init. showTips, hidProgress,
 * showMsg, showUrl and showShare are re-posted to the main thread, so the page bridge can call
 * them from its own thread. IntentBuilder_ starts this class from a Context or a Fragment.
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

public final class FullScreenWebActivity_
    extends FullScreenWebActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /** HasViews asks for the plain findViewById; the platform's is generic. */
    public android.view.View findViewById(int id) {
        return super.findViewById(id);
    }
    /**
     * Posting always defers the call, even from the UI thread, so the overrides below never run
     * inline.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The parent's onCreate reads and normalizes currentUrl while this notifier is current;
        // the previous notifier is restored before the layout is set.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        registerViewListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout after the parent's onCreate is what fires onViewChanged, so init
        // loads a currentUrl that is already final.
        setContentView(R.layout.activity_fullscreen_web);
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

    public static FullScreenWebActivity_ .IntentBuilder_ intentBuilder(Context context) {
        return new FullScreenWebActivity_ .IntentBuilder_(context);
    }

    public static FullScreenWebActivity_ .IntentBuilder_ intentBuilder(Fragment fragment) {
        return new FullScreenWebActivity_ .IntentBuilder_(fragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Before ECLAIR, a first, non-repeated Back press becomes onBackPressed; the event is
        // still passed to the parent afterwards.
        if ((SdkVersionHelper.getSdkInt()< android.os.Build.VERSION_CODES.ECLAIR)&&(keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)){
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        webView = ((PullableWebView) hasViews.findViewById(R.id.webView));
        View view_imgBtn_back = hasViews.findViewById(R.id.imgBtn_back);
        // Each button is wired only if the layout contains it; a missing view is skipped without
        // error.
        if (view_imgBtn_back!= null) {
            view_imgBtn_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FullScreenWebActivity_.this.clickOpts(view);
                }
            });
        }
        View view_imgBtn_close = hasViews.findViewById(R.id.imgBtn_close);
        if (view_imgBtn_close!= null) {
            view_imgBtn_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FullScreenWebActivity_.this.clickOpts(view);
                }
            });
        }
        // init runs last, once webView is bound, because it configures and loads that view
        // straight away.
        init();
    }

    @Override
    public void showTips(final String msg) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                FullScreenWebActivity_ .super.showTips(msg);
            }
        });
    }

    @Override
    public void hidProgress() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                FullScreenWebActivity_ .super.hidProgress();
            }
        });
    }

    @Override
    public void showMsg(final String mString) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                FullScreenWebActivity_ .super.showMsg(mString);
            }
        });
    }

    @Override
    public void showUrl(final String url, final String commond) {
        // Reached from the contact bridge thread through showActivity; posting moves the
        // startActivity call onto the main looper.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                FullScreenWebActivity_ .super.showUrl(url, commond);
            }
        });
    }

    @Override
    public void showShare(final String jsonData) {
        // Posted because webJsMethod calls it from the bridge thread; the parent then checks
        // permission and builds the share bitmap on the UI thread.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                FullScreenWebActivity_ .super.showShare(jsonData);
            }
        });
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<FullScreenWebActivity_ .IntentBuilder_>
    {

        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, FullScreenWebActivity_ .class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), FullScreenWebActivity_ .class);
            fragment_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // When built from a Fragment, the result goes back to that Fragment's
            // onActivityResult; otherwise the Context-based start is used.
            if (fragment_!= null) {
                fragment_.startActivityForResult(intent, requestCode);
            } else {
                super.startForResult(requestCode);
            }
        }

    }

}
