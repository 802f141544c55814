/*
 * Subclass that connects the layout to PropertyCallActivity and starts its setup. onCreate swaps
 * in its own view-change notifier, registers itself as a listener, runs the parent onCreate,
 * restores the previous notifier and then sets the layout. Each setContentView overload fires the
 * notifier, and onViewChanged looks up the list view and calls initView, so initView follows every
 * content change. The class also offers intent builders that target this subclass and reposts
 * three UI helpers onto the main thread.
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
import android.widget.ListView;

import com.galnovo.tygsmart.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PropertyCallActivity_
    extends PropertyCallActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Holds this instance's listener, and notifyViewChanged on it leads to onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /** HasViews asks for the plain findViewById; the platform's is generic. */
    public android.view.View findViewById(int id) {
        return super.findViewById(id);
    }
    /**
     * Uses the main looper, so posted runnables run on the UI thread whichever thread posts them.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The listener has to be registered while this notifier is current so that it is added to
        // this instance's notifier; the previous notifier is restored right after the parent
        // onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        registerViewListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after the swap is undone, but the notify call uses this instance's own notifier
        // field, so the listener still fires.
        setContentView(R.layout.property_call_activity);
    }

    private void registerViewListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Triggers onViewChanged, which binds the views and runs initView; calling setContentView
        // again would run initView again.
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
     * Builds an intent that targets this subclass rather than the parent, so the view binding
     * above happens when the screen opens.
     */
    public static PropertyCallActivity_.IntentBuilder_ intentBuilder(Context context) {
        return new PropertyCallActivity_.IntentBuilder_(context);
    }

    public static PropertyCallActivity_.IntentBuilder_ intentBuilder(Fragment supportFragment) {
        return new PropertyCallActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // onBackPressed only exists from SDK level 5 on, so on older levels the first back key
        // press is routed to it here; newer levels call it themselves.
        if (((SdkVersionHelper.getSdkInt())< 5)&&(keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Cast from the id lookup; initView calls setAdapter on it straight away, so it must not
        // be null.
        listView = ((ListView) hasViews.findViewById(R.id.call_listview));
        initView();
    }

    @Override
    public void hidProgress() {
        // Posting the work instead of calling it directly defers it to a later pass of the main
        // loop, even when the caller is already on the main thread.
        handler_.post(new Runnable() {


            public void run() {
                PropertyCallActivity_.super.hidProgress();
            }
        });
    }

    @Override
    public void showMsg(final String pMsg) {
        handler_.post(new Runnable() {


            public void run() {
                PropertyCallActivity_.super.showMsg(pMsg);
            }
        });
    }

    @Override
    public void showTips(final String pMsg) {
        handler_.post(new Runnable() {


            public void run() {
                PropertyCallActivity_.super.showTips(pMsg);
            }
        });
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<PropertyCallActivity_.IntentBuilder_>
    {

        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, PropertyCallActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The context comes from the fragment's activity, and the fragment is kept so that
            // results can go back to it.
            super(fragment.getActivity(), PropertyCallActivity_.class);
            fragment_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // With a fragment, the result arrives in that fragment's onActivityResult; without
            // one, the builder starts the activity from its context.
            if (fragment_!= null) {
                fragment_.startActivityForResult(intent, requestCode);
            } else {
                super.startForResult(requestCode);
            }
        }

    }

}
