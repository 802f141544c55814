/*
 * Ties AddIndoorUnitActivity to its layout and views, and runs its UI calls on the main thread.
 * onCreate installs this instance's notifier while the parent onCreate runs, then sets the content
 * view. Each of the three setContentView overloads fires that notifier, which calls onViewChanged
 * to look up the header, list and empty views and then run initViews. showMsg, hidProgress,
 * showTips, refreshList, refresh and onDeleteFinished each post the parent's version to a
 * main-looper Handler, so the UUMS callbacks can call them from any thread. IntentBuilder_ starts
 * this class from a Context or a Fragment.
 */
package com.galnovo.tygsmart.ui.personalcenter.talkbacksetting;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.galnovo.tygsmart.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AddIndoorUnitActivity_ extends AddIndoorUnitActivity implements HasViews, OnViewChangedListener {

    /**
     * Holds the listeners registered during onCreate and is fired by every setContentView override
     * below.
     */
    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

    /** HasViews asks for the plain findViewById; the platform's is generic. */
    public android.view.View findViewById(int id) {
        return super.findViewById(id);
    }
    /**
     * Main-looper handler; runnables posted to it run later in the order they were posted.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes registerViewListener attach this activity to this instance's notifier; the
        // previous notifier is restored once super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        registerViewListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Firing the notifier here means the views are looked up and initViews runs only after the
        // layout is set.
        setContentView(R.layout.activity_add_indoorunit);
    }

    private void registerViewListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewNotifier.notifyViewChanged(this);
    }

    public static IntentBuilder_ intentBuilder(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intentBuilder(Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Below ECLAIR, a first, non-repeated back press calls onBackPressed; the superclass still
        // receives the key.
        if (SdkVersionHelper.getSdkInt() < android.os.Build.VERSION_CODES.ECLAIR
            && keyCode == KeyEvent.KEYCODE_BACK
            && event.getRepeatCount() == 0) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // All three views must be assigned before initViews and any later refreshList, which
        // change their visibility.
        headerLayout = ((RelativeLayout) hasViews.findViewById(R.id.rl_header));
        subAccountList = ((ListView) hasViews.findViewById(R.id.lv_tels));
        emptyLayout = ((RelativeLayout) hasViews.findViewById(R.id.rl_nothing));
        initViews();
    }

    @Override
    public void showMsg(final String msg) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                AddIndoorUnitActivity_.super.showMsg(msg);
            }
        });
    }

    @Override
    public void hidProgress() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                AddIndoorUnitActivity_.super.hidProgress();
            }
        });
    }

    @Override
    public void showTips(final String msg) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                AddIndoorUnitActivity_.super.showTips(msg);
            }
        });
    }

    /**
     * Posting lets loadSubAccounts' callback rebuild the list from any thread; it runs after the
     * message already queued by hidProgress.
     */
    @Override
    public void refreshList() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                AddIndoorUnitActivity_.super.refreshList();
            }
        });
    }

    /**
     * Posted, so onResume runs later on the main thread, not inside the caller.
     */
    @Override
    public void refresh() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                AddIndoorUnitActivity_.super.refresh();
            }
        });
    }

    /**
     * When the posted runnable runs, the parent's showMsg and refresh each post again, so the
     * message is queued before the reload starts.
     */
    @Override
    public void onDeleteFinished(final java.lang.String message) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                AddIndoorUnitActivity_.super.onDeleteFinished(message);
            }
        });
    }

    /**
     * Builds an intent for AddIndoorUnitActivity_ and remembers a fragment, if one was given, for
     * startForResult.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<AddIndoorUnitActivity_.IntentBuilder_> {

        private Fragment fragment;

        public IntentBuilder_(Context context) {
            super(context, AddIndoorUnitActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), AddIndoorUnitActivity_.class);
            this.fragment = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // With a fragment, the result goes to the fragment's onActivityResult rather than to
            // the host activity's.
            if (fragment!= null) {
                fragment.startActivityForResult(intent, requestCode);
            } else {
                super.startForResult(requestCode);
            }
        }

    }

}
