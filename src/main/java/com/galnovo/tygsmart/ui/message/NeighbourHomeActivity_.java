/*
 * Puts the parent's view setup into the normal lifecycle. onCreate swaps in this instance's
 * notifier so the activity can register itself, runs the parent onCreate, restores the previous
 * notifier, and then sets the layout. Every setContentView overload notifies the listeners, which
 * reaches onViewChanged and so initViews. showTips, showMsg and hidProgress are deferred to the
 * main looper, and IntentBuilder_ builds intents aimed at this class.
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

import com.galnovo.tygsmart.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Sets the layout and runs the view setup. Start this class, not NeighbourHomeActivity, so
 * initViews runs.
 */
public final class NeighbourHomeActivity_

    extends NeighbourHomeActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Holds this instance's listeners; onViewChanged is reached only through its
     * notifyViewChanged.
     */
    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();

    /** HasViews asks for the plain findViewById; the platform's is generic. */
    public android.view.View findViewById(int id) {
        return super.findViewById(id);
    }
    /**
     * Bound to the main looper, so posted work runs on the UI thread no matter which thread calls
     * showTips, showMsg or hidProgress.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static current notifier is swapped only around registration and the parent onCreate,
        // then the previous one is put back, so later registrations elsewhere do not land on this
        // instance.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
        registerViewChangedListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after super.onCreate. This fires onViewChanged and so
        // initViews.
        setContentView(R.layout.activity_neighbout_home);
    }

    private void registerViewChangedListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Each call reruns initViews, which adds the title icon, the list header and the
        // event-bus registration again. Set the layout only once.
        super.setContentView(layoutResID);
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

    public static NeighbourHomeActivity_.IntentBuilder_ intent(Context context) {
        return new NeighbourHomeActivity_.IntentBuilder_(context);
    }

    public static NeighbourHomeActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new NeighbourHomeActivity_.IntentBuilder_(fragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Acts only below API level ECLAIR, and only on the first, unrepeated back key event. The
        // key is passed to super in every case.
        if ((SdkVersionHelper.getSdkInt()< android.os.Build.VERSION_CODES.ECLAIR)&&(keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        initViews();
    }

    @Override
    public void showTips(final String content) {
        // The parent method runs later as a main-thread message, even when this is called on the
        // main thread, so it takes effect after the current work returns.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                NeighbourHomeActivity_.super.showTips(content);
            }
        });
    }

    @Override
    public void showMsg(final String content) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                NeighbourHomeActivity_.super.showMsg(content);
            }
        });
    }

    @Override
    public void hidProgress() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                NeighbourHomeActivity_.super.hidProgress();
            }
        });
    }

    /**
     * Builds intents that target this class, from either a context or a fragment.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<NeighbourHomeActivity_.IntentBuilder_>
    {

        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, NeighbourHomeActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // Uses the fragment's activity as the context and keeps the fragment so that results
            // can be returned to it.
            super(fragment.getActivity(), NeighbourHomeActivity_.class);
            fragment_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // With a fragment, the result goes to that fragment's onActivityResult; otherwise the
            // builder starts from its context.
            if (fragment_!= null) {
                fragment_.startActivityForResult(intent, requestCode);
            } else {
                super.startForResult(requestCode);
            }
        }

    }

}
