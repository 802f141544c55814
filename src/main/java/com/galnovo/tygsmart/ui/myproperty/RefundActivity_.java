/*
 * Subclass that binds each @ViewById field by id once a content view is set, connects the submit
 * button to onSubmitClick and then calls initViews. onCreate makes this instance's notifier
 * current while super.onCreate runs, then calls setContentView, whose override fires
 * onViewChanged. hidProgress, showMsg and showTips are posted to the main looper, so callers on
 * any thread, such as Bolts continuations, can use them. IntentBuilder_ launches the screen from a
 * Context or a Fragment.
 */
package com.galnovo.tygsmart.ui.myproperty;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.ui.widget.DropDownView;
import com.galnovo.tygsmart.ui.widget.MoneyInputEditText;
import com.galnovo.tygsmart.ui.widget.NoEmojiEditText;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RefundActivity_
    extends RefundActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /** HasViews asks for the plain findViewById; the platform's is generic. */
    public android.view.View findViewById(int id) {
        return super.findViewById(id);
    }
    /**
     * Bound to the main looper whatever thread posts to it.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swapped-in notifier is current only during init_ and super.onCreate, so the
        // registration in init_ goes to this instance. The previous notifier is restored
        // afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Called after super.onCreate. The override below notifies listeners, which binds the
        // views and runs initViews before onRestoreInstanceState can use them.
        setContentView(R.layout.activity_refund);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView variant notifies listeners, so the fields are re-bound whenever the
        // layout is replaced.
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

    public static RefundActivity_ .IntentBuilder_ intentBuilder(Context context) {
        return new RefundActivity_ .IntentBuilder_(context);
    }

    public static RefundActivity_ .IntentBuilder_ intentBuilder(Fragment fragment) {
        return new RefundActivity_ .IntentBuilder_(fragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back-key handling is added only below ECLAIR; on newer versions the call passes straight
        // to super.
        if (SdkVersionHelper.getSdkInt() < android.os.Build.VERSION_CODES.ECLAIR) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    if ((event.getRepeatCount() == 0)) {
                        onBackPressed();
                    }
                    break;
                default:
                    break;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The view fields are null until this point, so nothing in RefundActivity may read them
        // before setContentView.
        pictureGrid = ((GridView) hasViews.findViewById(R.id.gv_picture));
        priceView = ((TextView) hasViews.findViewById(R.id.tv_refund_price_hint));
        refundTypeView = ((DropDownView) hasViews.findViewById(R.id.ddv_refund_type));
        submitButton = ((Button) hasViews.findViewById(R.id.btn_submit));
        priceInput = ((MoneyInputEditText) hasViews.findViewById(R.id.et_refund_price));
        descriptionInput = ((NoEmojiEditText) hasViews.findViewById(R.id.neet_description));
        uploadHintView = ((TextView) hasViews.findViewById(R.id.tv_upload_hint));
        {
            View view = hasViews.findViewById(R.id.btn_submit);
            // The listener is attached only when the layout contains the button.
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        onSubmitClick();
                    }

                }
                );
            }
        }
        // Runs last, so initViews sees every field already bound.
        initViews();
    }

    @Override
    public void hidProgress() {
        // The hide runs later on the main thread, not within this call, which allows the
        // submitRefund continuation to call it from any thread.
        mainHandler.post(new Runnable() {


            @Override
            public void run() {
                RefundActivity_ .super.hidProgress();
            }

        }
        );
    }

    @Override
    public void showMsg(final String msg) {
        mainHandler.post(new Runnable() {


            @Override
            public void run() {
                RefundActivity_ .super.showMsg(msg);
            }

        }
        );
    }

    @Override
    public void showTips(final String msg) {
        mainHandler.post(new Runnable() {


            @Override
            public void run() {
                RefundActivity_ .super.showTips(msg);
            }

        }
        );
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<RefundActivity_ .IntentBuilder_>
    {

        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, RefundActivity_ .class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), RefundActivity_ .class);
            fragment_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // When built from a Fragment, the result is delivered to that fragment's
            // onActivityResult instead of the activity's.
            if (fragment_!= null) {
                fragment_.startActivityForResult(intent, requestCode);
            } else {
                super.startForResult(requestCode);
            }
        }

    }

}
