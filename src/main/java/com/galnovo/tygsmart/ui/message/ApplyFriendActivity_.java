/*
 * Subclass that the intent builders here start; it binds the annotated list view and runs
 * initViews once the layout is set. onCreate installs its own OnViewChangedNotifier around the
 * parent's onCreate and then sets the layout. Every setContentView overload fires that notifier,
 * which calls onViewChanged to look up friendListView and call initViews. showTips, showMsg and
 * hidProgress are re-posted to the main looper. IntentBuilder_ builds the intent from a Context or
 * a support Fragment.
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
import com.galnovo.tygsmart.ui.widget.listView.PullListView;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ApplyFriendActivity_
    extends ApplyFriendActivity
    implements HasViews, OnViewChangedListener
{


    /**
     * Collects the listener registered during onCreate and fires it from each setContentView
     * overload.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /** HasViews asks for the plain findViewById; the platform's is generic. */
    public android.view.View findViewById(int id) {
        return super.findViewById(id);
    }
    /**
     * Bound to the main looper, so posted runnables run on the UI thread in posting order, and
     * only after the current work ends, even when the caller is already on that thread.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping first makes the static registration in registerNotifier land on this instance's
        // notifier; the previous notifier is put back once the parent's onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        registerNotifier(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after super.onCreate. The notification then binds friendListView and
        // runs initViews, so the parent's onCreate must not touch views.
        setContentView(R.layout.activity_apply_friend);
    }

    private void registerNotifier(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each overload notifies, so initViews runs again if content is set a second time.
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
     * Both builders target ApplyFriendActivity_, not the parent class, so the view binding above
     * takes place.
     */
    public static ApplyFriendActivity_.IntentBuilder_ intentBuilder(Context context) {
        return new ApplyFriendActivity_.IntentBuilder_(context);
    }

    public static ApplyFriendActivity_.IntentBuilder_ intentBuilder(android.support.v4.app.Fragment fragment) {
        return new ApplyFriendActivity_.IntentBuilder_(fragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only on platforms older than ECLAIR, where the platform does not route the back key to
        // onBackPressed, does the first back press call it here; the key is still passed on to
        // super.
        if ((SdkVersionHelper.getSdkInt()< android.os.Build.VERSION_CODES.ECLAIR)&&(keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // If the layout has no view with this id, the field is null and initViews fails
        // on it.
        friendListView = ((PullListView) hasViews.findViewById(R.id.lv_apply_friend_list));
        initViews();
    }

    @Override
    public void showTips(final String string) {
        // Deferred to the main thread, so the tip can be requested from a background callback.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                ApplyFriendActivity_.super.showTips(string);
            }
        });
    }

    @Override
    public void showMsg(final String msg) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                ApplyFriendActivity_.super.showMsg(msg);
            }
        });
    }

    @Override
    public void hidProgress() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                ApplyFriendActivity_.super.hidProgress();
            }
        });
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<ApplyFriendActivity_.IntentBuilder_>
    {

        /**
         * Set only by the Fragment constructor; when present, startForResult goes through the
         * fragment so the result returns to it.
         */
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ApplyFriendActivity_.class);
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            // getActivity() is read here, so the fragment must be attached when the builder is
            // created.
            super(fragment.getActivity(), ApplyFriendActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                super.startForResult(requestCode);
            }
        }

    }

}
