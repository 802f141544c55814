package com.galnovo.tygsmart.ui.registerdoorguard;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnovo.tygsmart.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Generated subclass that does the view binding and click wiring for BindDealActivity.
 */
public final class BindDealActivity_
        extends BindDealActivity
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier notifier_ = new OnViewChangedNotifier();

    /** HasViews asks for the plain findViewById; the platform's is generic. */
    public android.view.View findViewById(int id) {
        return super.findViewById(id);
    }
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // While super.onCreate runs, view-changed listeners register on notifier_. The previous
        // global notifier is put back afterwards so other screens are not affected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(notifier_);
        registerViewListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This comes after super.onCreate. The overridden setContentView notifies notifier_, which
        // calls onViewChanged and then init().
        setContentView(R.layout.activity_bind_deal);
    }

    private void registerViewListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView overload notifies, so the views are re-bound whenever the layout is
        // replaced.
        notifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        notifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        notifier_.notifyViewChanged(this);
    }

    public static BindDealActivity_.IntentBuilder_ intentBuilder(Context context) {
        return new BindDealActivity_.IntentBuilder_(context);
    }

    public static BindDealActivity_.IntentBuilder_ intentBuilder(android.support.v4.app.Fragment supportFragment) {
        return new BindDealActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Keycode 4 is the back key. Below SDK 5 the first press calls onBackPressed by hand; on
        // later versions the platform does this itself.
        if ((SdkVersionHelper.getSdkInt() < android.os.Build.VERSION_CODES.ECLAIR) && (keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A missing id leaves the matching field null. The click listeners below are guarded for
        // that.
        negativeButton = ((Button) hasViews.findViewById(R.id.btn_negative));
        roomsHintLayout = ((LinearLayout) hasViews.findViewById(R.id.ll_roomsHint));
        dateView = ((TextView) hasViews.findViewById(R.id.tv_date));
        positiveButton = ((Button) hasViews.findViewById(R.id.btn_positive));
        subMessageView = ((TextView) hasViews.findViewById(R.id.tv_sub_message));
        userTypeView = ((TextView) hasViews.findViewById(R.id.tv_user_type));
        messageView = ((TextView) hasViews.findViewById(R.id.tv_message));
        buttonsLayout = ((RelativeLayout) hasViews.findViewById(R.id.rl_buttons));
        roomsHintView = ((TextView) hasViews.findViewById(R.id.tv_roomsHint));
        resultLayout = ((LinearLayout) hasViews.findViewById(R.id.ll_result));
        resultView = ((TextView) hasViews.findViewById(R.id.tv_result));
        if (negativeButton != null) {
            negativeButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    BindDealActivity_.this.onClick(view);
                }

            });
        }
        if (positiveButton != null) {
            positiveButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    BindDealActivity_.this.onClick(view);
                }

            });
        }
        // Runs last, after all fields are assigned.
        init();
    }

    @Override
    public void showMsg(final String msg) {
        // showMsg, showTips and hidProgress are posted to the main looper. They can be called from
        // any thread but run later, not immediately.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                BindDealActivity_.super.showMsg(msg);
            }

        });
    }

    @Override
    public void showTips(final String msg) {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                BindDealActivity_.super.showTips(msg);
            }

        });
    }

    @Override
    public void hidProgress() {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                BindDealActivity_.super.hidProgress();
            }

        });
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<BindDealActivity_.IntentBuilder_> {

        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, BindDealActivity_.class);
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), BindDealActivity_.class);
            fragment_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // When built from a fragment, the result goes to that fragment's onActivityResult
            // instead of the activity's.
            if (fragment_!= null) {
                fragment_.startActivityForResult(intent, requestCode);
            } else {
                super.startForResult(requestCode);
            }
        }

    }

}
