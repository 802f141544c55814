/*
 * Subclass that connects the remind-setting layout to RemindSettingActivity. In onCreate the
 * listener is registered on this instance's notifier while it is temporarily current; then the
 * parent onCreate runs and the layout is set. Each setContentView overload then calls
 * onViewChanged. That method looks up the seven views, attaches click listeners to the three rows
 * that forward to the toggle methods, and finally runs initView. The class also supplies intent
 * builders that target this subclass and reposts three UI helpers to the main thread.
 */
package com.galnovo.tygsmart.ui.personalcenter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.galnovo.tygsmart.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RemindSettingActivity_
    extends RemindSettingActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * This instance's notifier; calling notifyViewChanged on it is what leads to onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /** HasViews asks for the plain findViewById; the platform's is generic. */
    public android.view.View findViewById(int id) {
        return super.findViewById(id);
    }
    /**
     * Uses the main looper, so the runnables posted below always run on the UI thread.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The listener registers on whichever notifier is current, so this one is swapped in first
        // and the previous one is put back once the parent onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        registerViewListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Calling setContentView here fires onViewChanged, so the views are bound and initView
        // runs as part of onCreate.
        setContentView(R.layout.activity_remind_setting);
    }

    private void registerViewListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each overload notifies in the same way, so any content change binds the views again and
        // runs initView again.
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
     * Builds an intent that targets this subclass, so opening the screen also sets up the bindings
     * and click listeners.
     */
    public static RemindSettingActivity_.IntentBuilder_ intentBuilder(Context context) {
        return new RemindSettingActivity_.IntentBuilder_(context);
    }

    public static RemindSettingActivity_.IntentBuilder_ intentBuilder(Fragment supportFragment) {
        return new RemindSettingActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Routes the first back press to onBackPressed on SDK levels below 5, where the platform
        // does not call it itself; repeated key events are ignored.
        if (((SdkVersionHelper.getSdkInt())< 5)&&(keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The lookups can return null when an id is missing from the layout; the row listeners
        // below check for that, but initView uses the check boxes directly.
        ringtoneField = ((RelativeLayout) hasViews.findViewById(R.id.ringtoneField));
        ringtoneChecker = ((CheckBox) hasViews.findViewById(R.id.ringtoneChecker));
        notifyField = ((RelativeLayout) hasViews.findViewById(R.id.notifyField));
        notifyMoreField = ((LinearLayout) hasViews.findViewById(R.id.notifyMoreField));
        vibrationChecker = ((CheckBox) hasViews.findViewById(R.id.vibrationChecker));
        notifyChecker = ((CheckBox) hasViews.findViewById(R.id.notifyChecker));
        vibrationField = ((RelativeLayout) hasViews.findViewById(R.id.vibrationField));
        // A row is clickable only when it exists; each click forwards to the matching toggle,
        // which flips the check box and so goes through onCheckedChanged.
        if (ringtoneField!= null) {
            ringtoneField.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    RemindSettingActivity_.this.toggleRingtone();
                }
            });
        }
        if (vibrationField!= null) {
            vibrationField.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    RemindSettingActivity_.this.toggleVibration();
                }
            });
        }
        if (notifyField!= null) {
            notifyField.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    RemindSettingActivity_.this.toggleNotify();
                }
            });
        }
        // Runs last so the check boxes and notifyMoreField are already assigned when initView
        // reads and changes them.
        initView();
    }

    @Override
    public void showTips(final String pMsg) {
        // Posted to the main looper, so the parent's showTips runs on the UI thread even when
        // called from a worker thread, and always a little later than the call.
        handler_.post(new Runnable() {


            public void run() {
                RemindSettingActivity_.super.showTips(pMsg);
            }
        });
    }

    @Override
    public void showMsg(final String pMsg) {
        handler_.post(new Runnable() {


            public void run() {
                RemindSettingActivity_.super.showMsg(pMsg);
            }
        });
    }

    @Override
    public void hidProgress() {
        handler_.post(new Runnable() {


            public void run() {
                RemindSettingActivity_.super.hidProgress();
            }
        });
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<RemindSettingActivity_.IntentBuilder_>
    {

        private Fragment fragment_;

        /**
         * The plain context form, used when no fragment should receive a result.
         */
        public IntentBuilder_(Context context) {
            super(context, RemindSettingActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // Keeps the fragment so startForResult can deliver the result to it instead of to its
            // activity.
            super(fragment.getActivity(), RemindSettingActivity_.class);
            fragment_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // With a fragment, its startActivityForResult is used so its onActivityResult gets the
            // result; otherwise the base builder starts from the context.
            if (fragment_!= null) {
                fragment_.startActivityForResult(intent, requestCode);
            } else {
                super.startForResult(requestCode);
            }
        }

    }

}
