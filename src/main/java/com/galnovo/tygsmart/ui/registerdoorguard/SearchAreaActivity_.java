/*
 * Ties SearchAreaActivity to its layout. onCreate installs this class's own view-change notifier
 * around the parent's onCreate and then sets the layout. Each setContentView variant notifies this
 * class, so onViewChanged binds listView and calls initViews. Progress and message calls are
 * posted to the main looper instead of running directly. IntentBuilder_ starts the activity from a
 * Context or a Fragment.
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

public final class SearchAreaActivity_ extends SearchAreaActivity implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /** HasViews asks for the plain findViewById; the platform's is generic. */
    public android.view.View findViewById(int id) {
        return super.findViewById(id);
    }
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration in registerViewChangedListener is static and goes to whichever notifier is
        // installed, so this one is installed first and the previous one is restored right after
        // the parent's onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        registerViewChangedListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout last fires onViewChanged, so views are bound and initViews runs after
        // the parent has read its intent extras.
        setContentView(R.layout.activity_search_area);
    }

    private void registerViewChangedListener(Bundle savedInstanceState) {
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

    public static SearchAreaActivity_.IntentBuilder_ createIntentBuilder(Context context) {
        return new SearchAreaActivity_.IntentBuilder_(context);
    }

    public static SearchAreaActivity_.IntentBuilder_ createIntentBuilder(Fragment fragment) {
        return new SearchAreaActivity_.IntentBuilder_(fragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Below ECLAIR, a first, non-repeated back press is sent to onBackPressed; on later
        // versions the key only goes to the superclass.
        if (SdkVersionHelper.getSdkInt() < android.os.Build.VERSION_CODES.ECLAIR) {
            if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
                onBackPressed();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Only listView is looked up here; initViews finds the title bar views itself after
        // inflating them.
        listView = ((ListView) hasViews.findViewById(R.id.listView));
        initViews();
    }

    @Override
    public void showMsg(final String msg) {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                SearchAreaActivity_.super.showMsg(msg);
            }
        });
    }

    @Override
    public void hidProgress() {
        // Posting defers the base hidProgress to a later turn of the main loop, even when called
        // from the UI thread.
        handler_.post(new Runnable() {
            @Override
            public void run() {
                SearchAreaActivity_.super.hidProgress();
            }
        });
    }

    @Override
    public void showTips(final String content) {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                SearchAreaActivity_.super.showTips(content);
            }
        });
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<SearchAreaActivity_.IntentBuilder_> {

        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, SearchAreaActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), SearchAreaActivity_.class);
            fragment_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // A builder made from a Fragment starts through that fragment, so the result is
            // delivered to the fragment rather than to its activity.
            if (fragment_ != null) {
                fragment_.startActivityForResult(intent, requestCode);
            } else {
                super.startForResult(requestCode);
            }
        }
    }

}
