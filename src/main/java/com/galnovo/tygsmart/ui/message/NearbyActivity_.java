/*
 * Extends NearbyActivity to bind its views, run initViews once the layout is set, and provide ways
 * to start it with intents. During creation this object registers with its own
 * OnViewChangedNotifier. Each setContentView then notifies it, and onViewChanged looks up the four
 * views and calls initViews. showMsg, showTips and hidProgress are reposted to the main looper, so
 * they run later even when called on the UI thread.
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
import android.widget.Button;
import android.widget.LinearLayout;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.ui.widget.listView.PullListView;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NearbyActivity_ extends NearbyActivity
        implements HasViews, OnViewChangedListener {
    /** HasViews asks for the plain findViewById; the platform's is generic. */
    public android.view.View findViewById(int id) {
        return super.findViewById(id);
    }


    private final OnViewChangedNotifier onViewChangedNotifier_ =
            new OnViewChangedNotifier();

    /**
     * Bound to the main looper, so every posted call runs on the UI thread after the current
     * message has finished.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this instance's notifier makes init_ register with it rather than with
        // whichever notifier was current. The previous notifier is restored after super.onCreate
        // so other objects are unaffected.
        OnViewChangedNotifier previousNotifier =
                OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after super.onCreate, so locationHelper already exists when the
        // notification reaches initViews and locating starts.
        setContentView(R.layout.activity_nearby);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // All three setContentView variants notify, so replacing the layout rebinds the fields and
        // runs initViews again.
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

    public static NearbyActivity_.IntentBuilder_ intent(Context context) {
        return new NearbyActivity_.IntentBuilder_(context);
    }

    public static NearbyActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new NearbyActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only below SDK ECLAIR is a first, unrepeated back press turned into onBackPressed; the
        // event still goes on to the superclass afterwards.
        if (SdkVersionHelper.getSdkInt() < android.os.Build.VERSION_CODES.ECLAIR &&
                keyCode == KeyEvent.KEYCODE_BACK &&
                event.getRepeatCount() == 0
                ) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The fields are assigned before initViews runs, because initViews uses all of them.
        permissionLayout = (LinearLayout) hasViews.findViewById(R.id.ll_getPermissions);
        listView = (PullListView) hasViews.findViewById(R.id.lv_nearby_list);
        permissionButton = (Button) hasViews.findViewById(R.id.btn_getPermissions);
        backPopButton = hasViews.findViewById(R.id.back_pop_btn);
        initViews();
    }

    @Override
    public void showMsg(final String msg) {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                NearbyActivity_.super.showMsg(msg);
            }
        }
        );
    }

    @Override
    public void showTips(final String tips) {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                NearbyActivity_.super.showTips(tips);
            }
        }
        );
    }

    @Override
    public void hidProgress() {
        // Posting defers the hide until the current main-thread work ends; in onLocationReceived,
        // for example, it runs after the nearby request has been sent.
        handler_.post(new Runnable() {
            @Override
            public void run() {
                NearbyActivity_.super.hidProgress();
            }
        }
        );
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<NearbyActivity_.IntentBuilder_> {

        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, NearbyActivity_.class);
        }

        /**
         * Keeping the fragment lets startForResult go through it, so the result is delivered to
         * that fragment's onActivityResult rather than to its activity.
         */
        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), NearbyActivity_.class);
            fragment_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            if (fragment_ != null) {
                fragment_.startActivityForResult(intent, requestCode);
            } else {
                super.startForResult(requestCode);
            }
        }

    }

}
