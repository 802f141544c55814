/*
 * Generated subclass that binds ChangeAliasNameActvity to its layout and moves its message and
 * progress calls onto the main thread. onCreate registers this instance with its own notifier
 * while the base onCreate runs, restores the previous notifier, then sets the layout, which fires
 * onViewChanged. That binds the editor and save button and then calls initView, which reads the
 * INFO extra. showMsg, showTips and hidProgress post the base call to a main-looper Handler, so
 * the server callback in the base class may call them from any thread. IntentBuilder_ starts this
 * subclass from a Context or a support Fragment.
 */
package com.galnovo.tygsmart.ui.personalcenter.alternativephone;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.ui.widget.NoEmojiEditText;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ChangeAliasNameActvity_ extends ChangeAliasNameActvity
    implements HasViews, OnViewChangedListener
{

    /**
     * Owned by this instance; fired by every setContentView overload so views are rebound whenever
     * content changes.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /** HasViews asks for the plain findViewById; the platform's is generic. */
    public android.view.View findViewById(int id) {
        return super.findViewById(id);
    }
    /**
     * Main-looper handler; posted calls run after the current callback returns, even when made on
     * the main thread.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // While this notifier is current, registrations made in init_ and the base onCreate go to
        // this instance; the old one is restored right after.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout triggers onViewChanged, which ends in initView, so the INFO extra is
        // read only after both views are bound.
        setContentView(R.layout.activity_change_nickname);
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

    /**
     * Builders point at this generated class, which is the one that binds views and calls
     * initView.
     */
    public static ChangeAliasNameActvity_.IntentBuilder_ getIntentBuilder(Context context) {
        return new ChangeAliasNameActvity_.IntentBuilder_(context);
    }

    public static ChangeAliasNameActvity_.IntentBuilder_ getIntentBuilder(android.support.v4.app.Fragment fragment) {
        return new ChangeAliasNameActvity_.IntentBuilder_(fragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only below ECLAIR is back handled by hand; the base key handling runs in every case.
        if ((SdkVersionHelper.getSdkInt()< android.os.Build.VERSION_CODES.ECLAIR)&&(keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Both fields are bound before initView, which uses them at once.
        aliasEditor = ((NoEmojiEditText) hasViews.findViewById(R.id.editor));
        saveButton = ((Button) hasViews.findViewById(R.id.btn_save));
        initView();
    }

    @Override
    public void showMsg(final String msg) {
        // Lets the success callback show its message and call finish without first switching to
        // the main thread.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                ChangeAliasNameActvity_.super.showMsg(msg);
            }
        });
    }

    @Override
    public void showTips(final String msg) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                ChangeAliasNameActvity_.super.showTips(msg);
            }
        });
    }

    @Override
    public void hidProgress() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                ChangeAliasNameActvity_.super.hidProgress();
            }
        });
    }

    /**
     * Builds intents aimed at this subclass; the Fragment form keeps the fragment so results
     * return to it.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<ChangeAliasNameActvity_.IntentBuilder_>
    {

        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, ChangeAliasNameActvity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), ChangeAliasNameActvity_.class);
            fragment_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // With a fragment, the result goes to that fragment; otherwise the base builder starts
            // the screen from its context.
            if (fragment_ != null) {
                fragment_.startActivityForResult(intent, requestCode);
            } else {
                super.startForResult(requestCode);
            }
        }

    }

}
