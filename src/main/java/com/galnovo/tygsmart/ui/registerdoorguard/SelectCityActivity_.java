/*
 * Wires the layout and the injected list view into SelectCityActivity and moves some UI calls onto
 * the main thread. While the base onCreate runs, onCreate installs its own notifier and registers
 * itself as listener. It then restores the previous notifier and sets the layout. Each
 * setContentView variant notifies listeners, and onViewChanged binds the ListView and calls
 * setupViews. showTips, showMsg and hidProgress repost to a main-looper Handler, and
 * IntentBuilder_ starts this class from a Context or a Fragment.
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
import android.widget.ListView;

import com.galnovo.tygsmart.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SelectCityActivity_ extends SelectCityActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Notifier owned by this instance. It holds the listener registered in init_ and fires it
     * after content is set.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /** HasViews asks for the plain findViewById; the platform's is generic. */
    public android.view.View findViewById(int id) {
        return super.findViewById(id);
    }
    private Handler mainHandler;

    public SelectCityActivity_() {
        // Handler on the main looper, created in the constructor so the posting overrides can be
        // called from any thread.
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this instance's notifier makes the static registration in init_ attach to
        // it. The previous notifier is restored afterwards so other instances are unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set only after the base onCreate, so the intent extras are already read
        // when setupViews runs through the notifier.
        setContentView(R.layout.activity_select_city);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static IntentBuilder_ intentBuilder(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intentBuilder(Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only below ECLAIR is a first, non-repeated back press forwarded to onBackPressed by
        // hand. In every case the key then goes on to super.
        if (SdkVersionHelper.getSdkInt() < android.os.Build.VERSION_CODES.ECLAIR) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                onBackPressed();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    public void onViewChanged(HasViews hasViews) {
        // Runs after each setContentView call, so each call makes setupViews build a fresh adapter
        // and start a new load.
        cityListView = ((ListView) hasViews.findViewById(R.id.listView));
        setupViews();
    }

    public void showTips(final String info) {
        mainHandler.post(new Runnable() {

            public void run() {
                SelectCityActivity_.super.showTips(info);
            }
        }
        );
    }

    public void showMsg(final String msg) {
        mainHandler.post(new Runnable() {

            public void run() {
                SelectCityActivity_.super.showMsg(msg);
            }
        }
        );
    }

    public void hidProgress() {
        // Posting means the base hidProgress runs on a later main-loop pass, even when called from
        // the UI thread.
        mainHandler.post(new Runnable() {

            public void run() {
                SelectCityActivity_.super.hidProgress();
            }
        }
        );
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<com.galnovo.tygsmart.ui.registerdoorguard.SelectCityActivity_.IntentBuilder_>
    {

        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, com.galnovo.tygsmart.ui.registerdoorguard.SelectCityActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // Uses the fragment's activity as the context and keeps the fragment so startForResult
            // can route the result to it.
            super(fragment.getActivity(), com.galnovo.tygsmart.ui.registerdoorguard.SelectCityActivity_.class);
            fragment_ = fragment;
        }

        public void startForResult(int requestCode) {
            if (fragment_!= null) {
                // Starting through the fragment delivers the result to the fragment's
                // onActivityResult; without a fragment the base builder starts the activity.
                fragment_.startActivityForResult(intent, requestCode);
            } else {
                super.startForResult(requestCode);
            }
        }
    }
}
