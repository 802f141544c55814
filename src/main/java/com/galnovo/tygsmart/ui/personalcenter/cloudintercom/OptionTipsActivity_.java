/*
 * Subclasses OptionTipsActivity to bind tipsView and move its UI helpers onto the main thread. The
 * parent's onCreate runs with this instance's notifier current, after which the old one is
 * restored and the tips layout is set. Setting the content fires the notifier, and onViewChanged
 * binds the step text view before calling init. IntentBuilder_ launches the screen from a Context
 * or a Fragment.
 */
package com.galnovo.tygsmart.ui.personalcenter.cloudintercom;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galnovo.tygsmart.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * 操作提示
 */

public final class OptionTipsActivity_ extends OptionTipsActivity implements HasViews, OnViewChangedListener {

    /**
     * Holds this activity's registration as a view-change listener; each setContentView overload
     * notifies it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /** HasViews asks for the plain findViewById; the platform's is generic. */
    public android.view.View findViewById(int id) {
        return super.findViewById(id);
    }
    /**
     * Posting to this main-looper handler lets showTips, hidProgress and showMsg be called from
     * background threads.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Keeps the previously current notifier so it can be restored once the parent's onCreate
        // has finished.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout triggers onViewChanged, so tipsView is bound and init runs during
        // onCreate.
        setContentView(R.layout.dialog_opt_tips);
    }

    private void init_(Bundle savedInstanceState) {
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

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back is passed to onBackPressed by hand only below API level ECLAIR and only on
                // a non-repeated press; the default handling still follows.
                if (SdkVersionHelper.getSdkInt() < android.os.Build.VERSION_CODES.ECLAIR && event.getRepeatCount() == 0) {
                    onBackPressed();
                }
                break;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // tipsView takes the layout's txt_step1 view; init then reads its text, so this assignment
        // must come first.
        tipsView = (TextView) hasViews.findViewById(R.id.txt_step1);
        init();
    }

    @Override
    public void showTips(final String msg) {
        // The parent's showTips runs later, on the main thread, after this method has returned.
        handler_.post(new Runnable() {
            @Override
            public void run() {
                OptionTipsActivity_.super.showTips(msg);
            }
        });
    }

    @Override
    public void hidProgress() {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                OptionTipsActivity_.super.hidProgress();
            }
        });
    }

    @Override
    public void showMsg(final String msg) {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                OptionTipsActivity_.super.showMsg(msg);
            }
        });
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {

        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, OptionTipsActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), OptionTipsActivity_.class);
            fragment_ = fragment;
        }
        @Override
        public void startForResult(int requestCode) {
            // With a fragment, the request goes through it so the result comes back to that
            // fragment; otherwise the builder's own start is used.
            if (fragment_ != null) {
                fragment_.startActivityForResult(intent, requestCode);
            } else {
                super.startForResult(requestCode);
            }
        }
    }
}
