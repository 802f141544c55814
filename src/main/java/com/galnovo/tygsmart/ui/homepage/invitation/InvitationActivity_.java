/*
 * Binds InvitationActivity to its layout and keeps UI helpers on the main thread. onCreate
 * registers this instance with its own notifier, restores the previous one, and only then sets the
 * content view. Each setContentView variant fires the notifier, which calls onViewChanged to look
 * up the views, wire the invite button and run initViews. The overridden hidProgress, showTips and
 * showMsg post to a main-looper handler so background continuations can call them, and the intent
 * builder starts the activity from a context or a support fragment.
 */
package com.galnovo.tygsmart.ui.homepage.invitation;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.ui.widget.TextDropDownListView;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class InvitationActivity_
        extends InvitationActivity
        implements HasViews, OnViewChangedListener {

    /** HasViews asks for the plain findViewById; the platform's is generic. */
    public android.view.View findViewById(int id) {
        return super.findViewById(id);
    }

    private final OnViewChangedNotifier onViewChangedNotifier_ =
            new OnViewChangedNotifier();
    /**
     * Bound to the main looper, so posted work always runs on the UI thread whatever thread posts
     * it.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier =
                OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        registerViewListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The notifier is already restored here, but the listener was registered on this
        // instance's notifier, so this call still leads to onViewChanged and initViews during
        // onCreate.
        setContentView(R.layout.activity_invitation);
    }

    private void registerViewListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every content-view variant fires the lookups, so views are bound however the layout is
        // set.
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

    public static IntentBuilder_ intentBuilder(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intentBuilder(Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Before Eclair the platform did not route the back key to onBackPressed, so it is called
        // here for the first non-repeated press; the event still reaches the superclass.
        if (SdkVersionHelper.getSdkInt() < android.os.Build.VERSION_CODES.ECLAIR) {
            if (keyCode == KeyEvent.KEYCODE_BACK
                    && event.getRepeatCount() == 0) {
                onBackPressed();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        inviteButton = ((Button) hasViews.findViewById(R.id.btn_invite));
        listView = ((ListView) hasViews.findViewById(R.id.lv));
        dropDownList = ((TextDropDownListView) hasViews.findViewById(R.id.txt_drop_list));
        // A layout without the button simply gets no click handler, rather than failing.
        if (inviteButton != null) {
            inviteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    InvitationActivity_.this.onInviteClick();
                }
            });
        }
        // Runs the superclass's view setup only after all three fields are assigned, since
        // initViews and refreshEmptyView use them.
        initViews();
    }

    @Override
    public void hidProgress() {
        // Always posted, even from the main thread, so the hide happens after the current work
        // finishes rather than at once.
        handler_.post(new Runnable() {
            @Override
            public void run() {
                InvitationActivity_.super.hidProgress();
            }
        });
    }

    @Override
    public void showTips(final String tips) {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                InvitationActivity_.super.showTips(tips);
            }
        });
    }

    @Override
    public void showMsg(final String msg) {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                // Message display goes through the same main-thread post, which lets the network
                // continuations call showMsg from any thread.
                InvitationActivity_.super.showMsg(msg);
            }
        });
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<IntentBuilder_> {

        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, InvitationActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity supplies the context, so the fragment must already be
            // attached.
            super(fragment.getActivity(), InvitationActivity_.class);
            fragment_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            if (fragment_ != null) {
                // Starting through the fragment sends the result to the fragment's
                // onActivityResult instead of the activity's.
                fragment_.startActivityForResult(intent, requestCode);
            } else {
                super.startForResult(requestCode);
            }
        }

    }

}
