/*
 * Subclass of AcceptFriendActivity that carries out the base class's annotations. onCreate makes
 * this instance's OnViewChangedNotifier current while the base onCreate runs, registers the
 * activity with it, and then sets the layout. Each setContentView overload fires the notifier,
 * whose callback onViewChanged looks up the nine views by id and wires the accept and reject
 * buttons to onAcceptClicked and onRejectClicked. It then calls initViews. showMsg, hidProgress
 * and showTips are posted to the main thread, and IntentBuilder_ starts this class from a Context
 * or a support Fragment.
 */
package com.galnovo.tygsmart.ui.mycircle;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.ui.widget.DropDownView;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AcceptFriendActivity_ extends AcceptFriendActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Belongs to this instance. Only listeners registered while it was the current notifier are
     * called when the content changes.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /** HasViews asks for the plain findViewById; the platform's is generic. */
    public android.view.View findViewById(int id) {
        return super.findViewById(id);
    }
    /**
     * Tied to the main looper, so posted Runnables run on the UI thread whatever thread posts
     * them.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ must run between the two swaps so that registration goes to
        // onViewChangedNotifier_. Putting the previous notifier back keeps the swap from
        // outlasting this call.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Must follow super.onCreate. Binding here calls initViews, which reads the
        // requestId set in the base onCreate.
        setContentView(com.galnovo.tygsmart.R.layout.chat_accept_friend_activity);
    }

    /**
     * The bundle is not read.
     */
    private void init_(Bundle ignore) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each layout change rebinds the fields and runs initViews again.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        // The two View overloads notify in the same way as the resource overload.
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Static starters. Use the Fragment form when the result should come back to that fragment.
     */
    public static AcceptFriendActivity_.IntentBuilder_ intent(Context context) {
        return new AcceptFriendActivity_.IntentBuilder_(context);
    }

    public static AcceptFriendActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new AcceptFriendActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back is handled only on platforms older than Eclair, and only for the first
                // key-down (repeat count 0). Every key, back included, then goes to
                // super.onKeyDown.
                if ((SdkVersionHelper.getSdkInt()< android.os.Build.VERSION_CODES.ECLAIR)
                    && (event.getRepeatCount() == 0)) {
                    onBackPressed();
                }
                break;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Fields are looked up in the current content, and a missing id leaves its field null.
        // Click listeners are attached only to buttons that were found. initViews runs last
        // because it writes to the bound views.
        info = ((TextView) hasViews.findViewById(com.galnovo.tygsmart.R.id.info));
        nickname = ((TextView) hasViews.findViewById(com.galnovo.tygsmart.R.id.nickname));
        alias = ((EditText) hasViews.findViewById(com.galnovo.tygsmart.R.id.alias));
        tel = ((TextView) hasViews.findViewById(com.galnovo.tygsmart.R.id.tel));
        avatar = ((ImageView) hasViews.findViewById(com.galnovo.tygsmart.R.id.avatar));
        groupField = ((LinearLayout) hasViews.findViewById(com.galnovo.tygsmart.R.id.groupField));
        rejectButton = ((Button) hasViews.findViewById(com.galnovo.tygsmart.R.id.rejectButton));
        group = ((DropDownView) hasViews.findViewById(com.galnovo.tygsmart.R.id.group));
        acceptButton = ((Button) hasViews.findViewById(com.galnovo.tygsmart.R.id.acceptButton));
        if (rejectButton!= null) {
            rejectButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AcceptFriendActivity_.this.onRejectClicked();
                }

            });
        }
        if (acceptButton!= null) {
            acceptButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AcceptFriendActivity_.this.onAcceptClicked();
                }

            });
        }
        initViews();
    }

    @Override
    public void showMsg(final String msg) {
        // Posting always defers the call, even on the UI thread, until the current message
        // finishes. That lets worker threads call it directly.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                AcceptFriendActivity_.super.showMsg(msg);
            }

        });
    }

    @Override
    public void hidProgress() {
        // Same main-thread posting as showMsg.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                AcceptFriendActivity_.super.hidProgress();
            }

        });
    }

    @Override
    public void showTips(final String tips) {
        // Same main-thread posting as showMsg.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                AcceptFriendActivity_.super.showTips(tips);
            }

        });
    }

    /**
     * Builder for intents that start this activity. The Fragment constructor needs the fragment
     * attached, because its context comes from getActivity().
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<AcceptFriendActivity_.IntentBuilder_>
    {

        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, AcceptFriendActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), AcceptFriendActivity_.class);
            fragment_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // With a fragment, the request goes through Fragment.startActivityForResult so the
            // result returns to that fragment. Otherwise the base builder starts the activity from
            // its context.
            if (fragment_!= null) {
                fragment_.startActivityForResult(intent, requestCode);
            } else {
                super.startForResult(requestCode);
            }
        }

    }

}
