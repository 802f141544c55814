/*
 * Extends CallSettingActivity in the AndroidAnnotations pattern, binding its list view and moving
 * its UI calls onto the main thread. onCreate installs this instance's OnViewChangedNotifier
 * around super.onCreate and then sets the layout; every setContentView overload notifies the
 * listener, so onViewChanged looks up the list and calls setupViews. hidProgress, showTips,
 * showMsg and showSettingList are posted to a main-looper Handler, so the base class's UUMS
 * continuations may call them from any thread. IntentBuilder_ starts the screen from a Context or
 * a support Fragment.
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

import com.galnovo.tygsmart.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CallSettingActivity_ extends CallSettingActivity implements HasViews, OnViewChangedListener {
    
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /** HasViews asks for the plain findViewById; the platform's is generic. */
    public android.view.View findViewById(int id) {
        return super.findViewById(id);
    }
    
    /**
     * Bound to the main looper, so each post below runs on the UI thread.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Listeners registered in init_ go to this activity's notifier; the previous notifier is
        // restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Goes through the override below, so setupViews runs only after the layout is inflated.
        setContentView(R.layout.activity_callsetting);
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

    public static IntentBuilder_ newIntent(Context context) {
        return new IntentBuilder_(context);
    }
    
    public static IntentBuilder_ newIntent(android.support.v4.app.Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only SDKs older than ECLAIR get the back key routed to onBackPressed here.
        if (SdkVersionHelper.getSdkInt() < android.os.Build.VERSION_CODES.ECLAIR) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                onBackPressed();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Uses the same id as the base class's @ViewById, then runs setupViews with the field set.
        listView = ((ListView) hasViews.findViewById(R.id.lv_settings));
        setupViews();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_> {
        
        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, CallSettingActivity_.class);
        }
            
        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), CallSettingActivity_.class);
            fragment_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // A fragment start delivers the result to that fragment instead of the host activity.
            if (fragment_!= null) {
                fragment_.startActivityForResult(intent, requestCode);
            } else {
                super.startForResult(requestCode);
            }
        }

    } 

    @Override
    public void hidProgress() {
        // The dialog is hidden on a later loop turn, even when called from the main thread.
        handler_.post(new Runnable() {

            @Override
            public void run() {
            	CallSettingActivity_.super.hidProgress();
            }
        });
    }

    @Override
    public void showTips(final String title) {
        handler_.post(new Runnable() {

            @Override
            public void run() {
            	CallSettingActivity_.super.showTips(title);
            }
        });
    }

    @Override
    public void showMsg(final String msg) {
        handler_.post(new Runnable() {

            @Override
            public void run() {
            	CallSettingActivity_.super.showMsg(msg);
            }
        });
    }

    /**
     * The runnable reads settings when it runs, so the adapter gets the list as it stands then.
     */
    @Override
	public void showSettingList() {
		handler_.post(new Runnable() {

			@Override
			public void run() {
				CallSettingActivity_.super.showSettingList();
			}
		});
	}
    
}
