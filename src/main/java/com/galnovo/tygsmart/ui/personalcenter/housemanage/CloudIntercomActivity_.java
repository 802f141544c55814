/*
 * Subclass that start() actually launches: it binds this screen's views and click handlers, runs
 * the UI helper methods on the main thread, and offers an intent builder. onCreate makes this
 * instance's notifier current while init_ registers the activity as a listener, then restores the
 * previous notifier. Each setContentView call then triggers onViewChanged, which looks up the
 * views, attaches the click listeners and finally calls initTitle.
 */
package com.galnovo.tygsmart.ui.personalcenter.housemanage;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.ui.widget.NotBindHouseView;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CloudIntercomActivity_
        extends CloudIntercomActivity
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /** HasViews asks for the plain findViewById; the platform's is generic. */
    public android.view.View findViewById(int id) {
        return super.findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap makes init_'s registration go to this instance's notifier rather than whichever
        // notifier was current before.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout after super.onCreate is what fills the view fields and runs
        // initTitle, through onViewChanged.
        setContentView(R.layout.activity_cloud_intercom);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView overload notifies, so the views are re-bound whenever the content
        // changes.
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

    public static CloudIntercomActivity_.IntentBuilder_ intentBuilder(Context context) {
        return new CloudIntercomActivity_.IntentBuilder_(context);
    }

    public static CloudIntercomActivity_.IntentBuilder_ intentBuilder(Fragment supportFragment) {
        return new CloudIntercomActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only on SDKs older than ECLAIR does a first back press call onBackPressed directly; the
        // key is still passed to super afterwards.
        if ((SdkVersionHelper.getSdkInt() < android.os.Build.VERSION_CODES.ECLAIR) && (keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Layout ids txt_nothing and lv fill noDataText and roomListView; any view missing from
        // the layout leaves its field null.
        noDataText = ((TextView) hasViews.findViewById(R.id.txt_nothing));
        roomListView = ((ListView) hasViews.findViewById(R.id.lv));
        notBindView = ((NotBindHouseView) hasViews.findViewById(R.id.rl_nohouse));
        View view_ll_bindby_scan = hasViews.findViewById(R.id.ll_bindby_scan_);
        // Each click target is checked for null, so a layout without that id simply gets no
        // handler.
        if (view_ll_bindby_scan != null) {
            view_ll_bindby_scan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CloudIntercomActivity_.this.onViewClick(view);
                }
            });
        }
        View view_ll_bindby_phone = hasViews.findViewById(R.id.ll_bindby_phone_);
        if (view_ll_bindby_phone != null) {
            view_ll_bindby_phone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CloudIntercomActivity_.this.onViewClick(view);
                }
            });
        }
        View view_open_application_btn = hasViews.findViewById(R.id.open_application_btn);
        if (view_open_application_btn != null) {
            view_open_application_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CloudIntercomActivity_.this.onViewClick(view);
                }
            });
        }
        // Called last so the title is set after all the fields are filled.
        initTitle();
    }

    /**
     * Bound to the main looper, so the posted runnables below always run on the UI thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void showMsg(final String msg) {
        // The message is always posted, even from the main thread, so it appears after the current
        // work finishes rather than right away.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                CloudIntercomActivity_.super.showMsg(msg);
            }
        });
    }

    @Override
    public void showTips(final String msg) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                CloudIntercomActivity_.super.showTips(msg);
            }
        });
    }

    @Override
    public void hidProgress() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                CloudIntercomActivity_.super.hidProgress();
            }
        });
    }

    /**
     * The fragment constructor uses the fragment's activity as context and keeps the fragment, so
     * startForResult delivers the result to the fragment instead of the activity.
     */
    public static class IntentBuilder_ extends ActivityIntentBuilder<CloudIntercomActivity_.IntentBuilder_> {

        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, CloudIntercomActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), CloudIntercomActivity_.class);
            fragment_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            if (fragment_!= null) {
                fragment_.startActivityForResult(intent, requestCode);
            } else {
                super.startForResult(requestCode);
            }
        }

    }

}
