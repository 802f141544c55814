/*
 * Binds this screen's views and starts it. onCreate installs its own OnViewChangedNotifier while
 * super.onCreate runs, restores the previous one, and then sets the layout. Each setContentView
 * overload notifies that notifier, which calls onViewChanged to look up the three views and then
 * call init, so init runs inside onCreate with the fields already filled. showTips, hidProgress
 * and showMsg post the base call to the main looper, and IntentBuilder_ builds intents that open
 * this class.
 */
package com.galnovo.tygsmart.ui.login;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.galnovo.tygsmart.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SplashAdActivity_ extends SplashAdActivity
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier viewChangedNotifier = new OnViewChangedNotifier();

    /** HasViews asks for the plain findViewById; the platform's is generic. */
    public android.view.View findViewById(int id) {
        return super.findViewById(id);
    }

    /**
     * Bound to the main looper, so posted Runnables run on the UI thread whatever thread posts
     * them.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap makes registerViewChangedListener add this activity to viewChangedNotifier
        // rather than to any notifier installed earlier; the previous one is put back right after.
        OnViewChangedNotifier previousNotifier =
                OnViewChangedNotifier.replaceNotifier(viewChangedNotifier);
        registerViewChangedListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout here triggers onViewChanged, and through it init.
        setContentView(R.layout.activity_splash_ad);
    }

    private void registerViewChangedListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each call binds the view fields again and runs init again, which arms another fallback
        // message and starts another ad load.
        viewChangedNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewChangedNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewChangedNotifier.notifyViewChanged(this);
    }

    public static SplashAdActivity_.IntentBuilder_ intentBuilder(Context context) {
        return new SplashAdActivity_.IntentBuilder_(context);
    }

    public static SplashAdActivity_.IntentBuilder_ intentBuilder(Fragment
                                                                         fragment) {
        return new SplashAdActivity_.IntentBuilder_(fragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Below API 5 the platform does not call onBackPressed itself, so the back key is routed
        // to it here; on later versions this branch is skipped.
        if (SdkVersionHelper.getSdkInt() < android.os.Build.VERSION_CODES.ECLAIR) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                onBackPressed();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        rl_splashLogo = (RelativeLayout) hasViews.findViewById(R.id.splashlogo);
        mLlAdsParent = (LinearLayout) hasViews.findViewById(R.id.ll_ads_parent);
        mAdsFl = (FrameLayout) hasViews.findViewById(R.id.adsFl);
        // init runs only after all three fields are assigned.
        init();
    }

    @Override
    public void showTips(final String text) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // SplashAdActivity_.super reaches the base class method from inside the Runnable.
                SplashAdActivity_.super.showTips(text);
            }
        }
        );
    }

    @Override
    public void hidProgress() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                SplashAdActivity_.super.hidProgress();
            }
        }
        );
    }

    @Override
    public void showMsg(final String msg) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                SplashAdActivity_.super.showMsg(msg);
            }
        }
        );
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<SplashAdActivity_.IntentBuilder_> {

        private Fragment fragment;

        public IntentBuilder_(Context context) {
            super(context, SplashAdActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // fragment.getActivity() is used as the context, so the fragment must be attached when
            // the builder is created.
            super(fragment.getActivity(), SplashAdActivity_.class);
            this.fragment = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // With a fragment, the result goes to the fragment's onActivityResult instead of the
            // activity's.
            if (fragment != null) {
                fragment.startActivityForResult(intent, requestCode);
            } else {
                super.startForResult(requestCode);
            }
        }

    }

}
