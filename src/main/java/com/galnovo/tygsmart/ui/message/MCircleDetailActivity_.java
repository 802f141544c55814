/*
 * Concrete subclass of MCircleDetailActivity that its intent builder targets, wiring the
 * circle-detail layout. onCreate registers this activity on a private notifier while that notifier
 * is current, and then sets the layout. Every setContentView overload fires the notifier, so
 * onViewChanged looks up five views by id and calls init. Tip, message and progress-hiding calls
 * are posted to the main thread, and IntentBuilder_ launches the screen from a Context or a
 * Fragment.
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
import android.widget.RelativeLayout;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.ui.widget.listView.PullListView;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MCircleDetailActivity_ extends MCircleDetailActivity implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier viewChangedNotifier = new OnViewChangedNotifier();

    /** HasViews asks for the plain findViewById; the platform's is generic. */
    public android.view.View findViewById(int id) {
        return super.findViewById(id);
    }
    /**
     * Tied to the main looper so showTips, showMsg and hidProgress run on the UI thread even when
     * called from a background task.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static registration below attaches to whichever notifier is current, so this one is
        // swapped in first and the previous one restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier);
        registerViewListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout after registration is what triggers onViewChanged and the field
        // lookups.
        setContentView(R.layout.activity_my_circle_detail);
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
        // Before ECLAIR, a non-repeated back press calls onBackPressed here, and the event still
        // reaches super.onKeyDown.
        if ((SdkVersionHelper.getSdkInt() < android.os.Build.VERSION_CODES.ECLAIR) && (keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // All five fields are assigned before init runs, so init can rely on them; each later
        // setContentView repeats the lookups and init.
        writeButton = hasViews.findViewById(R.id.m_circle_detail_want_write);
        backPopButton = hasViews.findViewById(R.id.back_pop_btn);
        joinButton = hasViews.findViewById(R.id.m_circle_detail_want_in);
        listView = ((PullListView) hasViews.findViewById(R.id.listview));
        tabRoot = ((RelativeLayout) hasViews.findViewById(R.id.index_tab_root));
        init();
    }

    @Override
    public void showTips(final String msg) {
        // Posted rather than called directly, so the parent's showTips always runs on the main
        // thread, after the current message.
        handler_.post(new Runnable() {
            @Override
            public void run() {
                MCircleDetailActivity_.super.showTips(msg);
            }
        });
    }

    @Override
    public void showMsg(final String msg) {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                MCircleDetailActivity_.super.showMsg(msg);
            }
        });
    }

    @Override
    public void hidProgress() {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                MCircleDetailActivity_.super.hidProgress();
            }
        });
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {

        private Fragment fragment;

        public IntentBuilder_(Context context) {
            super(context, MCircleDetailActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity serves as the context the intent is built with.
            super(fragment.getActivity(), MCircleDetailActivity_.class);
            this.fragment = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // A fragment-built request starts through the fragment, so its own onActivityResult
            // gets the reply; otherwise fragment is null and the parent starts it.
            if (fragment != null) {
                fragment.startActivityForResult(intent, requestCode);
            } else {
                super.startForResult(requestCode);
            }
        }
    }
}
