/*
 * Extends AnnounceInfoActivity to bind its views, show the announcement once a layout is set, and
 * run some UI callbacks on the main thread. onCreate registers this activity with its own
 * view-change notifier and then sets the layout. Each setContentView call fires that notifier,
 * which calls onViewChanged to look up five views and call showAnnounce. showMsg, hidProgress and
 * showTips re-post the inherited work to the main looper. IntentBuilder_ builds the start intent
 * from a Context or from a support Fragment.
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
import android.widget.TextView;

import com.galnovo.tygsmart.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AnnounceInfoActivity_
    extends AnnounceInfoActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Belongs to this instance, and every setContentView overload fires it, so onViewChanged
     * rebinds the views after any layout change.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /** HasViews asks for the plain findViewById; the platform's is generic. */
    public android.view.View findViewById(int id) {
        return super.findViewById(id);
    }
    /**
     * Bound to the main looper, so the Runnables posted by showMsg, hidProgress and showTips run
     * on the UI thread whichever thread calls them; they run later, not inline, even for a caller
     * already on the main thread.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this instance's notifier the current one so registerListener attaches this
        // activity to it, and keeps the previous notifier so it can be put back after
        // super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        registerListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set only after the previous notifier is restored; this call fires
        // notifyViewChanged, which binds the views and calls showAnnounce.
        setContentView(R.layout.activity_announce_info);
    }

    private void registerListener(Bundle savedInstanceState) {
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

    public static AnnounceInfoActivity_ .IntentBuilder_ intent(Context context) {
        return new AnnounceInfoActivity_ .IntentBuilder_(context);
    }

    public static AnnounceInfoActivity_ .IntentBuilder_ intent(android.support.v4.app.Fragment fragment) {
        return new AnnounceInfoActivity_ .IntentBuilder_(fragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only below ECLAIR is a first back press (repeat count 0) routed to onBackPressed, and
        // the event still goes to super afterwards.
        if ((SdkVersionHelper.getSdkInt() < android.os.Build.VERSION_CODES.ECLAIR)&&(keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Runs after every layout change, so the fields point at views of the current layout
        // before showAnnounce uses them.
        titleView = ((TextView) hasViews.findViewById(R.id.titleView));
        detailButton = ((TextView) hasViews.findViewById(R.id.more));
        webView = ((WebView) hasViews.findViewById(R.id.webview));
        timeView = ((TextView) hasViews.findViewById(R.id.date));
        contentView = ((TextView) hasViews.findViewById(R.id.content));
        showAnnounce();
    }

    @Override
    public void showMsg(final String msg) {
        handler_.post(new Runnable() {
            public void run() {
                AnnounceInfoActivity_.super.showMsg(msg);
            }
        });
    }

    @Override
    public void hidProgress() {
        handler_.post(new Runnable() {
            public void run() {
                AnnounceInfoActivity_.super.hidProgress();
            }
        });
    }

    @Override
    public void showTips(final String msg) {
        handler_.post(new Runnable() {
            public void run() {
                AnnounceInfoActivity_.super.showTips(msg);
            }
        });
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<AnnounceInfoActivity_.IntentBuilder_>
    {

        private Fragment fragment;

        public IntentBuilder_(Context context) {
            super(context, AnnounceInfoActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // Takes the fragment's host activity as the Context, so the fragment must be attached
            // when the builder is made.
            super(fragment.getActivity(), AnnounceInfoActivity_.class);
            this.fragment = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // With a fragment the request goes through the fragment, so its onActivityResult gets
            // the result; otherwise the base builder starts it from the Context.
            if (fragment!= null) {
                fragment.startActivityForResult(intent, requestCode);
            } else {
                super.startForResult(requestCode);
            }
        }

    }

}
