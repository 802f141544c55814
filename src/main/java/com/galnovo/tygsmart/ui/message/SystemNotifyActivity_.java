/*
 * Adds the view wiring and main-thread dispatch around SystemNotifyActivity. In onCreate it
 * installs its own notifier and registers itself as a view listener. It then runs the parent's
 * onCreate, which reads the extras, restores the earlier notifier and sets the layout. Each
 * setContentView overload then notifies the listener, so initViews runs once the views exist.
 * hidProgress, showTips and showMsg are posted to the main thread, and IntentBuilder_ starts the
 * screen from a Context or a Fragment.
 */
package com.galnovo.tygsmart.ui.message;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.galnovo.tygsmart.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SystemNotifyActivity_
    extends SystemNotifyActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Listener registrations made during onCreate go to this per-activity notifier.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /** HasViews asks for the plain findViewById; the platform's is generic. */
    public android.view.View findViewById(int id) {
        return super.findViewById(id);
    }
    /**
     * Bound to the main looper, so anything posted here runs on the UI thread, whichever thread
     * calls.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier hands back the notifier it replaced, which is put back after the
        // parent's onCreate so later registrations elsewhere do not land on this activity.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        registerViewListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set only after super.onCreate, so groupType and typeFilter are already
        // read when initViews builds the adapter.
        setContentView(R.layout.activity_notify_sys);
    }

    private void registerViewListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // This notification calls onViewChanged and so initViews, and any later setContentView
        // call would run initViews again.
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

    public static SystemNotifyActivity_.IntentBuilder_ intentBuilder(Context context) {
        return new SystemNotifyActivity_.IntentBuilder_(context);
    }

    public static SystemNotifyActivity_.IntentBuilder_ intentBuilder(Fragment fragment) {
        return new SystemNotifyActivity_.IntentBuilder_(fragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only on SDK levels below ECLAIR does a first, non-repeated back press call onBackPressed
        // here; the key is then passed on either way.
        if ((SdkVersionHelper.getSdkInt()< android.os.Build.VERSION_CODES.ECLAIR)&&(keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        initViews();
    }

    @Override
    public void hidProgress() {
        // The call is always posted, even from the main thread, so the parent method runs later
        // rather than straight away.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                SystemNotifyActivity_.super.hidProgress();
            }
        });
    }

    @Override
    public void showTips(final String msg) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                SystemNotifyActivity_.super.showTips(msg);
            }
        });
    }

    @Override
    public void showMsg(final String msg) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                SystemNotifyActivity_.super.showMsg(msg);
            }
        });
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<SystemNotifyActivity_.IntentBuilder_>
    {

        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, SystemNotifyActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment must be attached, so that getActivity returns its host to start from.
            super(fragment.getActivity(), SystemNotifyActivity_.class);
            fragment_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // Started through the fragment, the result goes to that fragment's onActivityResult
            // rather than to the host activity.
            if (fragment_!= null) {
                fragment_.startActivityForResult(intent, requestCode);
            } else {
                super.startForResult(requestCode);
            }
        }

    }

}
