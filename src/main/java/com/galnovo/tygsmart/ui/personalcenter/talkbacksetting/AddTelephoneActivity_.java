/*
 * Extends AddTelephoneActivity in the AndroidAnnotations pattern, binding its views and moving its
 * UI calls onto the main thread. onCreate installs this instance's OnViewChangedNotifier while
 * super.onCreate runs and then sets the layout. Each setContentView overload then notifies the
 * listener, and onViewChanged looks up the three views before calling setupViews. hidProgress,
 * showTips, showMsg, showPstnList and refresh post the base method to a main-looper Handler, so
 * the base class's network continuations may call them from any thread. IntentBuilder_ starts the
 * screen from a Context or a support Fragment.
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
import com.galnovo.tygsmart.model.bean.PSTNBean;

import java.util.List;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AddTelephoneActivity_ extends AddTelephoneActivity implements HasViews, OnViewChangedListener {
    
    /**
     * Holds this activity's view-change listeners; it is notified from every setContentView
     * overload.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /** HasViews asks for the plain findViewById; the platform's is generic. */
    public android.view.View findViewById(int id) {
        return super.findViewById(id);
    }

    /**
     * Bound to the main looper at construction, so every post below runs on the UI thread whatever
     * thread calls it.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ registers this activity with whichever notifier is current, here this one; the
        // previous notifier is restored once super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Goes through the override below, so onViewChanged and setupViews run once the layout
        // exists.
        setContentView(R.layout.activity_add_telephone);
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
        // On SDKs below ECLAIR the back key is routed to onBackPressed here; on later ones only
        // the superclass handles it.
        if (SdkVersionHelper.getSdkInt() < android.os.Build.VERSION_CODES.ECLAIR) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                onBackPressed();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Fills the fields before setupViews, so showPstnList and the click handlers can use them.
        headerLayout = ((RelativeLayout) hasViews.findViewById(R.id.rl_header));
        listView = ((ListView) hasViews.findViewById(R.id.lv_tels));
        emptyLayout = ((RelativeLayout) hasViews.findViewById(R.id.rl_nothing));
        setupViews();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_> {
        
        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, AddTelephoneActivity_.class);
        }
            
        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), AddTelephoneActivity_.class);
            fragment_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // With a fragment, the result goes to that fragment's onActivityResult rather than the
            // activity's.
            if (fragment_!= null) {
                fragment_.startActivityForResult(intent, requestCode);
            } else {
                super.startForResult(requestCode);
            }
        }

    }
    
    @Override
    public void hidProgress() {
        // Posting means the dialog is hidden on a later loop turn, even when the caller is already
        // on the main thread.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                AddTelephoneActivity_.super.hidProgress();
            }
        });
    }

    @Override
    public void showTips(final String title) {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                AddTelephoneActivity_.super.showTips(title);
            }
        });
    }

    @Override
    public void showMsg(final String msg) {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                AddTelephoneActivity_.super.showMsg(msg);
            }
        });
    }

	/**
	 * The runnable captures the list reference, so it renders whatever that list holds when it
	 * runs.
	 */
	@Override
	public void showPstnList(final List<PSTNBean> pstns) {
		 handler_.post(new Runnable() {

	            @Override
	            public void run() {
	                AddTelephoneActivity_.super.showPstnList(pstns);
	            }
	        });
		
	}

	/**
	 * Posting makes the onResume reload run on the main thread.
	 */
	@Override
	public void refresh() {
		handler_.post(new Runnable() {

            @Override
            public void run() {
                AddTelephoneActivity_.super.refresh();
            }
        });
	}


}
