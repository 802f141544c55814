/*
 * Subclass of ChangeUsernameActivity that wires up the annotated views. onCreate installs a
 * view-change notifier and then sets the activity_change_nickname layout. Each setContentView
 * overload fires the notifier, which leads to onViewChanged: it looks up the editor and the title
 * label, then calls setupViews. The parent shows no lookup of its own for these fields, so
 * launching it directly rather than through this class would leave them null. The static builders
 * create launch intents from a Context or a support Fragment. showMsg, showTips and hidProgress
 * are reposted to the main thread.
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
import android.widget.TextView;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.ui.widget.NoEmojiEditText;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ChangeUsernameActivity_
        extends ChangeUsernameActivity
        implements HasViews, OnViewChangedListener {


    /**
     * Holds the listeners registered while onCreate runs and notifies them each time the content
     * view is set.
     */
    private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();

    /** HasViews asks for the plain findViewById; the platform's is generic. */
    public android.view.View findViewById(int id) {
        return super.findViewById(id);
    }
    private Handler handler = new Handler(Looper.getMainLooper());


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This activity's notifier is current only while super.onCreate runs, so listeners
        // registered in that window attach to it. The previous notifier is then restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(notifier);
        // Registration goes to whichever notifier is current, which is why it comes after the
        // replacement.
        registerViewListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This calls the overridden setContentView, which fires onViewChanged and so setupViews,
        // after the views are inflated.
        setContentView(R.layout.activity_change_nickname);
    }

    private void registerViewListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notification comes after inflation, so findViewById in onViewChanged finds the new
        // views.
        notifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        notifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        notifier.notifyViewChanged(this);
    }

    public static ChangeUsernameActivity_.IntentBuilder_ builder(Context context) {
        return new ChangeUsernameActivity_.IntentBuilder_(context);
    }

    /**
     * Results of startForResult go to this fragment's onActivityResult rather than to the hosting
     * activity.
     */
    public static ChangeUsernameActivity_.IntentBuilder_ builder(Fragment supportFragment) {
        return new ChangeUsernameActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Before ECLAIR the platform does not call onBackPressed on its own, so the first back
        // press (repeat count 0) calls it by hand. The key still goes on to super.
        if (SdkVersionHelper.getSdkInt() < android.os.Build.VERSION_CODES.ECLAIR
                && keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The casts throw ClassCastException if these ids point to other widget types. setupViews
        // runs only after both fields are set.
        nicknameEditor = ((NoEmojiEditText) hasViews.findViewById(R.id.editor));
        titleLabel = ((TextView) hasViews.findViewById(R.id.editor_tv));
        setupViews();
    }

    @Override
    public void showMsg(final String msg) {
        // Posting to the main looper lets background threads call this. The call is deferred to
        // the queue even when made on the main thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Qualified super reaches the parent's version directly, so the call is not
                // reposted again.
                ChangeUsernameActivity_.super.showMsg(msg);
            }
        });
    }

    @Override
    public void hidProgress() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                ChangeUsernameActivity_.super.hidProgress();
            }
        });
    }

    @Override
    public void showTips(final String msg) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                ChangeUsernameActivity_.super.showTips(msg);
            }
        });
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<ChangeUsernameActivity_.IntentBuilder_> {

        /**
         * Null when the builder was made from a Context. It decides which startActivityForResult
         * is used.
         */
        private Fragment fragment;

        public IntentBuilder_(Context context) {
            super(context, ChangeUsernameActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment must be attached so that getActivity() can supply the context.
            super(fragment.getActivity(), ChangeUsernameActivity_.class);
            this.fragment = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            if (fragment != null) {
                fragment.startActivityForResult(intent, requestCode);
            } else {
                super.startForResult(requestCode);
            }
        }

    }

}
