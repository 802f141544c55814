/*
 * The activity that IntentBuilder_ launches. It finds the two views of VisitorRecordsActivity by
 * id once the content view is set, and then calls initViews. In onCreate, this instance's notifier
 * is made current around super.onCreate so that the view listener registers on it. The previous
 * notifier is then restored and the layout is set; every setContentView overload fires the
 * notifier, which leads to onViewChanged. showTips, showMsg and hidProgress are passed through a
 * main-looper Handler, so callers on any thread reach the base UI methods on the main thread.
 */
package com.galnovo.tygsmart.ui.homepage.visitor;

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
import com.galnovo.tygsmart.ui.widget.TextDropDownListView;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class VisitorRecordsActivity_ extends VisitorRecordsActivity implements HasViews, OnViewChangedListener {

    /**
     * Per-instance notifier that collects the listeners registered while it is current.
     */
    private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();

    /** HasViews asks for the plain findViewById; the platform's is generic. */
    public android.view.View findViewById(int id) {
        return super.findViewById(id);
    }
    /**
     * Bound to the main looper, so the three posting overrides below run their base calls on the
     * UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle bundle) {
        // replaceNotifier returns the notifier it replaces. registerViewListener must run while
        // this instance's notifier is current, or onViewChanged would never be called.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(notifier);
        registerViewListener(bundle);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Set after the notifier is restored. This call fires onViewChanged, so the views are
        // bound and initViews has run before onResume starts the first load.
        setContentView(R.layout.activity_visitor_records);
    }

    private void registerViewListener(Bundle bundle) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        notifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams layoutParams) {
        super.setContentView(view, layoutParams);
        notifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        notifier.notifyViewChanged(this);
    }

    public static VisitorRecordsActivity_.IntentBuilder_ intent(Context context) {
        return new VisitorRecordsActivity_.IntentBuilder_(context);
    }

    public static VisitorRecordsActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new VisitorRecordsActivity_.IntentBuilder_(fragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On SDK levels before ECLAIR, a first back press is routed to onBackPressed. Every key
        // still falls through to the superclass.
        if (SdkVersionHelper.getSdkInt() < android.os.Build.VERSION_CODES.ECLAIR && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The casts assume the layout's views have these types. This runs on every setContentView,
        // so replacing the content reruns initViews.
        areaDropList = (TextDropDownListView) hasViews.findViewById(R.id.txt_drop_list);
        listView = (ListView) hasViews.findViewById(R.id.lv);
        initViews();
    }

    @Override
    public void showTips(final String msg) {
        // The post makes the call asynchronous even from the main thread: the base method runs
        // only after the current message finishes.
        handler.post(new Runnable() {
            @Override
            public void run() {
                VisitorRecordsActivity_.super.showTips(msg);
            }
        });
    }

    @Override
    public void hidProgress() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                VisitorRecordsActivity_.super.hidProgress();
            }
        });
    }

    @Override
    public void showMsg(final String msg) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                VisitorRecordsActivity_.super.showMsg(msg);
            }
        });
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<VisitorRecordsActivity_.IntentBuilder_> {

        private Fragment fragment;

        public IntentBuilder_(Context context) {
            super(context, VisitorRecordsActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity serves as the Context. The fragment itself is kept so that
            // startForResult can deliver the result to it.
            super(fragment.getActivity(), VisitorRecordsActivity_.class);
            this.fragment = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // A builder made from a Context has no fragment and uses the base start-for-result.
            if (fragment != null) {
                fragment.startActivityForResult(intent, requestCode);
            } else {
                super.startForResult(requestCode);
            }
        }

    }
}
