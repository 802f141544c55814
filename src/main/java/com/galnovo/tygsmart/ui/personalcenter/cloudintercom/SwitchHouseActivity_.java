/*
 * Subclasses SwitchHouseActivity to bind its list view and to run its UI methods on the main
 * thread. onCreate makes this instance's notifier current during the parent's onCreate, restores
 * the previous one, then sets the layout, which makes onViewChanged bind the list and call init.
 * showHouses, showTips, showMsg and hidProgress each post the parent's version to a main-looper
 * Handler. IntentBuilder_ starts the screen from a Context or a Fragment.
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
import android.widget.ListView;

import com.galnovo.tygsmart.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * 切换住房
 */

public final class SwitchHouseActivity_ extends SwitchHouseActivity implements HasViews, OnViewChangedListener {

    /**
     * Notifier that holds this activity's registration; it fires each time content is set.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /** HasViews asks for the plain findViewById; the platform's is generic. */
    public android.view.View findViewById(int id) {
        return super.findViewById(id);
    }
    /**
     * Handler on the main looper; every UI override below posts through it.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier returned here is put back after the parent's onCreate, so only
        // registrations made during that window go to this instance.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout makes onViewChanged run, which binds listView before onResume can
        // fill it.
        setContentView(R.layout.activity_switch_house);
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
                // Before API level ECLAIR only, the first back press is forwarded to onBackPressed
                // by hand; the default handling runs either way.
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
        // listView takes the layout's lv view; init runs after it is bound.
        listView = (ListView) hasViews.findViewById(R.id.lv);
        init();
    }

    @Override
    public void hidProgress() {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                SwitchHouseActivity_.super.hidProgress();
            }
        });
    }

    @Override
    public void showTips(final String msg) {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                SwitchHouseActivity_.super.showTips(msg);
            }
        });
    }

    @Override
    public void showMsg(final String msg) {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                SwitchHouseActivity_.super.showMsg(msg);
            }
        });
    }

    @Override
    public void showHouses() {
        // This post is the path that lets the loadHouses callback call showHouses from any thread:
        // the parent's version, which touches listView, always runs on the main thread.
        handler_.post(new Runnable() {
            @Override
            public void run() {
                SwitchHouseActivity_.super.showHouses();
            }
        });
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {

        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, SwitchHouseActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), SwitchHouseActivity_.class);
            fragment_ = fragment;
        }
        @Override
        public void startForResult(int requestCode) {
            // A fragment-based builder starts the activity through that fragment, so the fragment
            // receives the result.
            if (fragment_ != null) {
                fragment_.startActivityForResult(intent, requestCode);
            } else {
                super.startForResult(requestCode);
            }
        }

    }
}
