/*
 * Concrete subclass of MTopAllActivity that its start method and intent builder target. It
 * registers itself on a private notifier and then sets the single-list layout, so the notification
 * fired by each setContentView overload binds recyclerView and runs setupViews. The
 * progress-hiding, message and tip calls are posted to the main thread, and IntentBuilder_ starts
 * the screen from a Context or a Fragment.
 */
package com.galnovo.tygsmart.ui.message;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.galnovo.tygsmart.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MTopAllActivity_ extends MTopAllActivity implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier viewChangedNotifier = new OnViewChangedNotifier();

    /** HasViews asks for the plain findViewById; the platform's is generic. */
    public android.view.View findViewById(int id) {
        return super.findViewById(id);
    }
    /**
     * Main-looper handler used by the three posting overrides, so those parent calls always run on
     * the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration attaches to whichever notifier is current, so this activity's is swapped in
        // around it and the previous one restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier);
        registerViewListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Must follow registration; this call fires onViewChanged and, through it, the first topic
        // load.
        setContentView(R.layout.activity_single_recycle);
    }

    private void registerViewListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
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

    public static IntentBuilder_ createIntentBuilder(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ createIntentBuilder(Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Below SDK level ECLAIR, a non-repeated back press triggers onBackPressed before the
        // event is handed to super.onKeyDown.
        if ((SdkVersionHelper.getSdkInt() < android.os.Build.VERSION_CODES.ECLAIR) && (keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // recyclerView is set before setupViews configures it; a cast failure here means the
        // layout's view at this id is not a RecyclerView.
        recyclerView = ((RecyclerView) hasViews.findViewById(R.id.single_recycler_list));
        setupViews();
    }

    @Override
    public void hidProgress() {
        // loadTopics calls hidProgress from its continuation; posting runs the parent's version
        // later on the main thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                MTopAllActivity_.super.hidProgress();
            }
        });
    }

    @Override
    public void showMsg(final String msg) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                MTopAllActivity_.super.showMsg(msg);
            }
        });
    }

    @Override
    public void showTips(final String msg) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                MTopAllActivity_.super.showTips(msg);
            }
        });
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {

        private Fragment fragment;

        public IntentBuilder_(Context context) {
            super(context, MTopAllActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity is the context for the intent.
            super(fragment.getActivity(), MTopAllActivity_.class);
            this.fragment = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // Going through the fragment delivers the result to that fragment; without one the
            // parent starts the activity.
            if (fragment != null) {
                fragment.startActivityForResult(intent, requestCode);
            } else {
                super.startForResult(requestCode);
            }
        }

    }

}
