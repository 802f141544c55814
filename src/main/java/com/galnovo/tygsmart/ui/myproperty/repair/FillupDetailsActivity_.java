/*
 * Prepares the fee-details screen: onCreate registers this activity on its own notifier while that
 * notifier is current, then inflates activity_fillup_details. The inflation fires onViewChanged,
 * which binds the ListView and calls setupList to fill it from the intent. Three feedback methods
 * are posted to the main thread. IntentBuilder_ builds the launch intent from a Context or a
 * support Fragment.
 */
package com.galnovo.tygsmart.ui.myproperty.repair;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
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

public final class FillupDetailsActivity_
  extends FillupDetailsActivity
  implements HasViews, OnViewChangedListener
{

    /**
     * Notifier belonging to this activity; it holds the listener registered in init_ and fires on
     * each setContentView.
     */
    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();

    /** HasViews asks for the plain findViewById; the platform's is generic. */
    public android.view.View findViewById(int id) {
        return super.findViewById(id);
    }
    /**
     * Main-looper handler; posting through it keeps the feedback calls on the UI thread.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The old notifier is saved and then restored after super.onCreate, so init_'s
        // registration is the only one made on viewChangedNotifier_.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout last, after the parent's onCreate, is what starts view binding and
        // the list setup.
        setContentView(R.layout.activity_fillup_details);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // A repeated setContentView binds listView again and calls setupList again, which reads
        // the same intent extra.
        viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    public static FillupDetailsActivity_.IntentBuilder_ intent(Context context) {
        return new FillupDetailsActivity_.IntentBuilder_(context);
    }

    public static FillupDetailsActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment fragment) {
        return new FillupDetailsActivity_.IntentBuilder_(fragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On platforms older than API level 5 (ECLAIR), a first back press with repeat count 0 is
        // sent to onBackPressed explicitly, since those platforms do not call it; super still
        // handles the key.
        if (((SdkVersionHelper.getSdkInt()) < (android.os.Build.VERSION_CODES.ECLAIR))) {
            if (((keyCode) == (KeyEvent.KEYCODE_BACK))&&((event.getRepeatCount()) == 0)) {
                onBackPressed();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // listView must be assigned before setupList, which sets its adapter; a layout without
        // lv_details leaves it null.
        listView = ((ListView) hasViews.findViewById(R.id.lv_details));
        setupList();
    }

    @Override
    public void hidProgress() {
        // hidProgress, showMsg and showTips hand the parent's version to the main looper, so they
        // run later on the UI thread whichever thread calls them.
        handler_.post(new Runnable() {
            @Override
            public void run() {
                FillupDetailsActivity_.super.hidProgress();
            }
        }
        );
    }

    @Override
    public void showMsg(final String pContent) {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                FillupDetailsActivity_.super.showMsg(pContent);
            }
        }
        );
    }

    @Override
    public void showTips(final String msg) {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                FillupDetailsActivity_.super.showTips(msg);
            }
        }
        );
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<FillupDetailsActivity_.IntentBuilder_> {

        private android.support.v4.app.Fragment fragmentSupport_;

        /**
         * Plain-context builder; starts from that context.
         */
        public IntentBuilder_(Context context) {
            super(context, FillupDetailsActivity_.class);
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            // The host activity comes from getActivity, so the fragment must already be attached.
            super(fragment.getActivity(), FillupDetailsActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // A fragment-built request starts through the fragment so it receives the result;
            // otherwise the base builder handles it.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                super.startForResult(requestCode);
            }
        }

    }

}
