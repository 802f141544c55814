/*
 * This is the concrete activity that is launched for BindRoomGuideActivity. It binds the WebView
 * into the parent's field, runs afterViews once the layout exists, moves progress and message
 * calls onto the main thread, and provides an intent builder. onCreate registers this object with
 * its own view-change notifier and lets the parent's onCreate build the URL. It then restores the
 * previous notifier and inflates the layout, whose notification calls onViewChanged and so loads
 * the guide page.
 */
package com.galnovo.tygsmart.ui.registerdoorguard;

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

public final class BindRoomGuideActivity_
    extends BindRoomGuideActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Fired by every setContentView variant, so each layout change binds the WebView field again
     * and runs afterViews again.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /** HasViews asks for the plain findViewById; the platform's is generic. */
    public android.view.View findViewById(int id) {
        return super.findViewById(id);
    }
    /**
     * Handler on the main looper. The overrides below post through it so the parent's UI calls run
     * on the main thread, whatever thread calls them.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only around super.onCreate, which keeps the registration on
        // this activity's notifier and leaves the global one as it was.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        registerViewListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating after super.onCreate means mUrl is already built when afterViews loads it.
        setContentView(R.layout.activity_bind_room_guide);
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

    public static BindRoomGuideActivity_.IntentBuilder_ intentBuilder(Context context) {
        return new BindRoomGuideActivity_.IntentBuilder_(context);
    }

    public static BindRoomGuideActivity_.IntentBuilder_ intentBuilder(Fragment fragment) {
        return new BindRoomGuideActivity_.IntentBuilder_(fragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only below the ECLAIR platform level is a first, non-repeated back press turned into
        // onBackPressed; super still receives the event in every case.
        if ((SdkVersionHelper.getSdkInt()< android.os.Build.VERSION_CODES.ECLAIR)&&(keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The cast requires the layout's webView id to belong to a WebView; afterViews then sets
        // it up and loads the guide.
        webView = ((WebView) hasViews.findViewById(R.id.webView));
        afterViews();
    }

    @Override
    public void showMsg(final String str) {
        // Posted to the main looper, so the parent's showMsg runs after the current task, even
        // when called on the main thread.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                BindRoomGuideActivity_.super.showMsg(str);
            }
        });
    }

    @Override
    public void hidProgress() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                BindRoomGuideActivity_.super.hidProgress();
            }
        });
    }

    @Override
    public void showTips(final String str) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                BindRoomGuideActivity_.super.showTips(str);
            }
        });
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<BindRoomGuideActivity_.IntentBuilder_>
    {

        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, BindRoomGuideActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment must be attached, because its host activity is used as the context.
            super(fragment.getActivity(), BindRoomGuideActivity_.class);
            fragment_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // A builder created from a fragment starts the activity through that fragment, so the
            // result reaches the fragment's onActivityResult; otherwise the ActivityIntentBuilder
            // default is used.
            if (fragment_!= null) {
                fragment_.startActivityForResult(intent, requestCode);
            } else {
                super.startForResult(requestCode);
            }
        }

    }

}
