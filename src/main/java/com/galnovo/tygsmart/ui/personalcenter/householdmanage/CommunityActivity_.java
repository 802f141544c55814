/*
 * Binds a screen holding a member list, an address drop-down, a visitors checkbox and text fields
 * to its layout, and runs its UI updates on the main thread. onCreate registers this activity on
 * its own view-change notifier; setContentView then fires onViewChanged, which looks up ten view
 * fields, attaches three click handlers and calls initTitle. showMsg, hidProgress, showTips,
 * onAccountRemoved and setupMemberList each post the parent's implementation to a main-looper
 * Handler, so callers on any thread have the work done on the UI thread. IntentBuilder_ opens this
 * class from a Context or support Fragment.
 */
package com.galnovo.tygsmart.ui.personalcenter.householdmanage;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.ui.widget.NotBindHouseView;
import com.galnovo.tygsmart.ui.widget.TextDropDownListView;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CommunityActivity_
    extends CommunityActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /** HasViews asks for the plain findViewById; the platform's is generic. */
    public android.view.View findViewById(int id) {
        return super.findViewById(id);
    }
    /**
     * Tied to the main looper, so posted runnables run on the UI thread regardless of which thread
     * posts them.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // While this notifier is the static current one, init_ registers this activity on
        // onViewChangedNotifier_; the previous notifier is handed back below.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Called after super.onCreate: the fields stay null inside super.onCreate and are bound
        // only when this call fires onViewChanged.
        setContentView(R.layout.activity_community);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView overload notifies, so all view fields are looked up again against
        // whichever layout was set last.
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

    public static CommunityActivity_ .IntentBuilder_ intentBuilder(Context context) {
        return new CommunityActivity_ .IntentBuilder_(context);
    }

    public static CommunityActivity_ .IntentBuilder_ intentBuilder(Fragment fragment) {
        return new CommunityActivity_ .IntentBuilder_(fragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // On SDKs before ECLAIR, a first, non-repeated back press calls onBackPressed; the event
        // is still passed to super afterwards.
        if ((SdkVersionHelper.getSdkInt()< Build.VERSION_CODES.ECLAIR)&&(keyCode == KeyEvent.KEYCODE_BACK)&&(keyEvent.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, keyEvent);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup returns null if the layout lacks the id; a cast to the wrong widget type
        // throws ClassCastException.
        tipTextView = ((TextView) hasViews.findViewById(R.id.txt_tel));
        actionButton = ((Button) hasViews.findViewById(R.id.btn_add_extension));
        memberListView = ((ListView) hasViews.findViewById(R.id.lv));
        addressDropDownList = ((TextDropDownListView) hasViews.findViewById(R.id.txt_major_house));
        contentLayout = ((LinearLayout) hasViews.findViewById(R.id.btn_invite_layout));
        notBindHouseView = ((NotBindHouseView) hasViews.findViewById(R.id.rl_nohouse));
        mainLayout = ((RelativeLayout) hasViews.findViewById(R.id.rl_content));
        titleTextView = ((TextView) hasViews.findViewById(R.id.txt_address));
        validDateTextView = ((TextView) hasViews.findViewById(R.id.txt_validate));
        visitorsCheckBox = ((CheckBox) hasViews.findViewById(R.id.visitors_chk));
        // actionButton is used directly as the click source; if the layout lacks it, no handler is
        // attached and the field stays null.
        if (actionButton != null) {
            actionButton.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    CommunityActivity_ .this.onButtonClick(view);
                }

            }
            );
        }
        // The visitors row is looked up only for its click handler and not kept in a field.
        View view_visitors_rl = hasViews.findViewById(R.id.visitors_rl);
        if (view_visitors_rl!= null) {
            view_visitors_rl.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    CommunityActivity_ .this.onButtonClick(view);
                }

            }
            );
        }
        // The third source for onButtonClick; all three pass the clicked view, which is the only
        // argument onButtonClick receives.
        View view_btn_invite = hasViews.findViewById(R.id.btn_invite);
        if (view_btn_invite!= null) {
            view_btn_invite.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    CommunityActivity_ .this.onButtonClick(view);
                }

            }
            );
        }
        // Called after every field and handler above is in place, so initTitle can use them.
        initTitle();
    }

    @Override
    public void showMsg(final String msg) {
        // Posting, even from the main thread, runs the parent's showMsg in a later message rather
        // than synchronously.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                CommunityActivity_ .super.showMsg(msg);
            }

        }
        );
    }

    @Override
    public void hidProgress() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                CommunityActivity_ .super.hidProgress();
            }

        }
        );
    }

    @Override
    public void showTips(final String tips) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                CommunityActivity_ .super.showTips(tips);
            }

        }
        );
    }

    /**
     * The string argument is captured in the runnable and handed unchanged to the parent's
     * onAccountRemoved on the UI thread.
     */
    @Override
    public void onAccountRemoved(final String s) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                CommunityActivity_ .super.onAccountRemoved(s);
            }

        }
        );
    }

    /**
     * Deferring the parent's setupMemberList to the main thread keeps the member-list update on
     * the UI thread when called from a background thread.
     */
    @Override
    public void setupMemberList() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                CommunityActivity_ .super.setupMemberList();
            }

        }
        );
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<CommunityActivity_ .IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, CommunityActivity_ .class);
        }

        /**
         * Needs an attached fragment: getActivity() provides the Context used to build the Intent.
         */
        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), CommunityActivity_ .class);
            fragmentSupport_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // A builder made from a Context leaves fragmentSupport_ null and falls back to the
            // base class; one made from a fragment returns the result to that fragment.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                super.startForResult(requestCode);
            }
        }

    }

}
