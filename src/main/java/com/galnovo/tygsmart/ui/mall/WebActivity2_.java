/*
 * Subclass of WebActivity2 that AndroidAnnotations uses to bind views and move UI calls to the
 * main thread. In onCreate it registers itself as view listener, so
 * setContentView(R.layout.activity_web) calls onViewChanged, which binds webView and mErrorWebView
 * and then runs init. The overridden UI methods each post the superclass call to a main-looper
 * Handler. IntentBuilder_ starts the activity from a Context or a Fragment.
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
import android.webkit.WebView;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.ui.widget.PullableWebView;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WebActivity2_
    extends WebActivity2
    implements HasViews, OnViewChangedListener
{

    /**
     * A notifier owned by this instance: each setContentView overload fires it, which leads to
     * onViewChanged.
     */
    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();

    /** HasViews asks for the plain findViewById; the platform's is generic. */
    public android.view.View findViewById(int id) {
        return super.findViewById(id);
    }
    /**
     * Bound to the main looper, so runnables posted from any thread run on the UI thread, in the
     * order they were posted.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This notifier is swapped in only around super.onCreate, so listeners registered in that
        // window attach to this activity; the old one is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after super.onCreate, so superclass state set up there exists before
        // onViewChanged calls init.
        setContentView(R.layout.activity_web);
    }

    private void init_(Bundle savedInstanceState) {
        // Registers this instance with the notifier installed in onCreate, so it gets
        // onViewChanged.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each overload notifies after the content is set, so findViewById in onViewChanged finds
        // the new views.
        viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    public static WebActivity2_ .IntentBuilder_ createIntentBuilder(Context context) {
        return new WebActivity2_ .IntentBuilder_(context);
    }

    public static WebActivity2_ .IntentBuilder_ createIntentBuilder(Fragment fragment) {
        return new WebActivity2_ .IntentBuilder_(fragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only on platforms older than Eclair is the first back-key press sent to onBackPressed.
        // The key is then passed to super either way.
        if (SdkVersionHelper.getSdkInt() < android.os.Build.VERSION_CODES.ECLAIR
            && keyCode == KeyEvent.KEYCODE_BACK
            && event.getRepeatCount() == 0) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Both web views are bound before init runs, since init needs them.
        webView = ((PullableWebView) hasViews.findViewById(R.id.webView));
        mErrorWebView = ((WebView) hasViews.findViewById(R.id.webView_error));
        init();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<WebActivity2_.IntentBuilder_>
    {

        /**
         * Set only by the Fragment constructor; it decides whether results come back to the
         * fragment or the activity.
         */
        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, WebActivity2_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), WebActivity2_.class);
            fragment_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // With a fragment, the result comes back to that fragment's onActivityResult;
            // otherwise the builder's default start is used.
            if (fragment_!= null) {
                fragment_.startActivityForResult(intent, requestCode);
            } else {
                super.startForResult(requestCode);
            }
        }

    }
    @Override
    public void hidProgress() {
        // The call is always posted, even when made on the UI thread, so it runs later. Callers
        // must not expect its effect right after the call returns.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                WebActivity2_.super.hidProgress();
            }
        });
    }

    @Override
    public void showTips(final String message) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                WebActivity2_.super.showTips(message);
            }
        });
    }

    @Override
    public void showMsg(final String msg) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                WebActivity2_.super.showMsg(msg);
            }
        });
    }

    /**
     * The bridge-facing calls below, such as showAliPayUrl, popUrlAndShow and showSelectPicture,
     * are posted the same way. This matters because WebView script bridges call in from a
     * background thread.
     */
    @Override
    public void showAliPayUrl(final String url) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                WebActivity2_.super.showAliPayUrl(url);
            }
        });
    }

    @Override
    public void popUrlAndShow() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                WebActivity2_.super.popUrlAndShow();
            }
        });
    }

    @Override
    public void showSelectPicture(final int minNumber) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                WebActivity2_.super.showSelectPicture(minNumber);
            }
        });
    }

    @Override
    public void alert(final String title, final String message) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                WebActivity2_.super.alert(title, message);
            }
        });
    }

    @Override
    public void handleBackToHomePage() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                WebActivity2_.super.handleBackToHomePage();
            }
        });
    }

    @Override
    public void handleSwitchFullScreen(final boolean needFull) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                WebActivity2_.super.handleSwitchFullScreen(needFull);
            }
        });
    }

    @Override
    public void changeTitle(final String title) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                WebActivity2_.super.changeTitle(title);
            }
        });
    }

    /**
     * type and url are captured as final and passed unchanged to the superclass when the runnable
     * runs.
     */
    @Override
    public void showUrl(final String type, final String url) {
        mainHandler.post(new Runnable() {

            @Override
            public void run() {
                WebActivity2_.super.showUrl(type, url);
            }
        });
    }

}
