/*
 * Binds DoorGuardActivity's @ViewById fields and adds launch helpers. onCreate installs its own
 * view-change notifier around super.onCreate and then loads the layout. Every setContentView
 * overload notifies listeners, and onViewChanged then looks up each view by id and calls
 * initViews. showTips, hidProgress and showMsg are reposted to the main thread through a Handler.
 * IntentBuilder_ starts this activity from a Context or a support Fragment.
 */
package com.galnovo.tygsmart.ui.doorguard;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.ui.widget.NotBindHouseView;
import com.galnovo.tygsmart.ui.widget.TextDropDownListView;
import com.galnovo.tygsmart.ui.widget.listView.PullListView;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DoorGuardActivity_
        extends DoorGuardActivity
        implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /** HasViews asks for the plain findViewById; the platform's is generic. */
    public android.view.View findViewById(int id) {
        return super.findViewById(id);
    }
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only while super.onCreate runs, so listeners registered then
        // attach to this activity's notifier; the previous one is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        registerViewListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Loading the layout here fires onViewChanged, so the views are bound and initViews has
        // run before onResume.
        setContentView(R.layout.activity_door_guard);
    }

    private void registerViewListener(final Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifies after the hierarchy exists, so the bindings find the new views.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, android.view.ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static IntentBuilder_ intentBuilder(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intentBuilder(Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Below Eclair, a first, non-repeated back press is forwarded to onBackPressed; on newer
        // platforms only the superclass handles it.
        if ((SdkVersionHelper.getSdkInt()< android.os.Build.VERSION_CODES.ECLAIR)&&(keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each found view is cast to its field's type, then initViews runs once all seven fields
        // are set.
        terminatedValidLayout = ((RelativeLayout) hasViews.findViewById(R.id.rl_terminated_valid));
        noHouseView = ((NotBindHouseView) hasViews.findViewById(R.id.rl_nohouse));
        listView = ((PullListView) hasViews.findViewById(R.id.plv_list));
        addressDropDown = ((TextDropDownListView) hasViews.findViewById(R.id.txt_address));
        emptyLayout = ((LinearLayout) hasViews.findViewById(R.id.emptyView));
        tipsText = ((TextView) hasViews.findViewById(R.id.txt_tips));
        messageText = ((TextView) hasViews.findViewById(R.id.message));
        initViews();
    }

    @Override
    public void showTips(final String s) {
        // Posted to the main looper, so callers on any thread can show tips; the superclass call
        // runs later, not inline.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                DoorGuardActivity_.super.showTips(s);
            }
        });
    }

    @Override
    public void hidProgress() {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                DoorGuardActivity_.super.hidProgress();
            }
        });
    }

    @Override
    public void showMsg(final String s) {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                DoorGuardActivity_.super.showMsg(s);
            }
        });
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, DoorGuardActivity_.class);
        }

        /**
         * Uses the fragment's activity as the context and keeps the fragment, so startForResult
         * delivers the result to the fragment.
         */
        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), DoorGuardActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // With a fragment, the fragment starts the intent so it receives onActivityResult;
            // otherwise the builder's own context starts it.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                super.startForResult(requestCode);
            }
        }
    }

}
