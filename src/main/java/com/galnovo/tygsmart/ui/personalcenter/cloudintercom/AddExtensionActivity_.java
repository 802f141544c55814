/*
 * Subclass of AddExtensionActivity that binds its views, routes clicks and launches it through
 * IntentBuilder_. During onCreate it registers itself with its own notifier; every setContentView
 * call then fires onViewChanged. onViewChanged looks up the two radio buttons and the pager by id,
 * sends their clicks to onTabClick and then calls initViews. showMsg, hidProgress and showTips are
 * posted to the main thread.
 */
package com.galnovo.tygsmart.ui.personalcenter.cloudintercom;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import androidx.viewpager.widget.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.galnovo.tygsmart.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AddExtensionActivity_
    extends AddExtensionActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Each instance has its own notifier, so only this activity hears its setContentView calls.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /** HasViews asks for the plain findViewById; the platform's is generic. */
    public android.view.View findViewById(int id) {
        return super.findViewById(id);
    }
    /**
     * Bound to the main looper, so posted runnables run on the UI thread, whatever thread posts
     * them.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This notifier is installed globally only while super.onCreate runs, so registerListener
        // attaches this activity to it; the previous notifier is then restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        registerListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This override notifies the listeners, which runs onViewChanged and therefore initViews
        // before onResume.
        setContentView(R.layout.activity_add_extension);
    }

    private void registerListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each overload repeats the binding, so a later setContentView call also runs initViews
        // again.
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

    public static AddExtensionActivity_.IntentBuilder_ intentBuilder(Context context) {
        return new AddExtensionActivity_.IntentBuilder_(context);
    }

    public static AddExtensionActivity_.IntentBuilder_ intentBuilder(android.support.v4.app.Fragment supportFragment) {
        return new AddExtensionActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled here only below ECLAIR, where the platform does not call onBackPressed
        // itself.
        if ((SdkVersionHelper.getSdkInt()<android.os.Build.VERSION_CODES.ECLAIR)&&(keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
            this.onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A view missing from the layout leaves its field null, and its click listener is then
        // skipped.
        familyButton = ((RadioButton) hasViews.findViewById(R.id.rdoBtn_family));
        appButton = ((RadioButton) hasViews.findViewById(R.id.rdoBtn_app));
        viewPager = ((ViewPager) hasViews.findViewById(R.id.vPager));
        if (appButton!= null) {
            appButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // Both buttons share onTabClick, which picks the page by the clicked view's
                    // id.
                    AddExtensionActivity_.this.onTabClick(view);
                }

            }
            );
        }
        if (familyButton!= null) {
            familyButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    AddExtensionActivity_.this.onTabClick(view);
                }

            }
            );
        }
        // This comes last because initViews uses viewPager through setupViewPager.
        initViews();
    }

    @Override
    public void showMsg(final String msg) {
        // Posting defers the message to a later main-loop turn, even when called from the main
        // thread.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                // The qualified super call runs the base version, not this override, so it does
                // not post again.
                AddExtensionActivity_.super.showMsg(msg);
            }

        }
        );
    }

    @Override
    public void hidProgress() {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                AddExtensionActivity_.super.hidProgress();
            }

        }
        );
    }

    @Override
    public void showTips(final String msg) {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                AddExtensionActivity_.super.showTips(msg);
            }

        }
        );
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<AddExtensionActivity_.IntentBuilder_>
    {

        private android.support.v4.app.Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, AddExtensionActivity_.class);
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), AddExtensionActivity_.class);
            // Keeping the fragment lets startForResult go through it, so the result comes back to
            // that fragment.
            fragment_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // The Context constructor leaves fragment_ null, so such builders fall back to the
            // activity-based start.
            if (fragment_!= null) {
                fragment_.startActivityForResult(intent, requestCode);
            } else {
                super.startForResult(requestCode);
            }
        }

    }

}
