/*
 * Fills in the repair form screen: activity_add_repair is inflated, and its text views, the
 * picture and voice grids and the submit button are looked up into the inherited fields. onCreate
 * registers this object with its own notifier before super.onCreate runs. The later setContentView
 * fires that notifier, which calls onViewChanged; that method binds the views, links the submit
 * button to onSubmitClick and then calls initViews. Three feedback calls are posted to the main
 * thread, and IntentBuilder_ launches the screen from a Context or a support Fragment.
 */
package com.galnovo.tygsmart.ui.myproperty.repair;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.galnovo.tygsmart.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AddRepairActivity_
  extends AddRepairActivity
  implements HasViews, OnViewChangedListener
{

    /**
     * Notifier owned by this activity; while it is the current one, init_ registers this activity
     * on it, so notifyViewChanged reaches this activity's onViewChanged.
     */
    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();

    /** HasViews asks for the plain findViewById; the platform's is generic. */
    public android.view.View findViewById(int id) {
        return super.findViewById(id);
    }
    /**
     * Bound to the main looper when the activity is constructed, so anything posted through it
     * runs on the UI thread whichever thread posts it.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier installs viewChangedNotifier_ as the current notifier and returns the
        // one it displaced; init_ has to run before the restore below or its registration lands on
        // another notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating only after super.onCreate means onViewChanged, and so every view field, is
        // filled after the parent's onCreate has already returned.
        setContentView(R.layout.activity_add_repair);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each content change rebinds: another setContentView reassigns the fields, attaches a new
        // submit listener and runs initViews again.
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

    public static AddRepairActivity_.IntentBuilder_ intent(Context context) {
        return new AddRepairActivity_.IntentBuilder_(context);
    }

    public static AddRepairActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment fragment) {
        return new AddRepairActivity_.IntentBuilder_(fragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Below API level 5 (ECLAIR) the platform does not call onBackPressed itself, so the first
        // back press (repeat count 0) is mapped to it here; held-key repeats are ignored, and the
        // event still goes to super.
        if (((SdkVersionHelper.getSdkInt()) < (android.os.Build.VERSION_CODES.ECLAIR))) {
            if (((keyCode) == (KeyEvent.KEYCODE_BACK))&&((event.getRepeatCount()) == 0)) {
                onBackPressed();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Any id missing from the inflated layout yields null, so each of these fields can be null
        // after this block.
        dateView = ((TextView) hasViews.findViewById(R.id.tv_date));
        pictureGrid = ((GridView) hasViews.findViewById(R.id.gv_picture));
        voiceCountView = ((TextView) hasViews.findViewById(R.id.tv_voice_count));
        voiceGrid = ((GridView) hasViews.findViewById(R.id.gv_voice));
        imageCountView = ((TextView) hasViews.findViewById(R.id.tv_image_count));
        submitButton = ((Button) hasViews.findViewById(R.id.btn_submit));
        priceView = ((TextView) hasViews.findViewById(R.id.tv_price));
        peopleView = ((TextView) hasViews.findViewById(R.id.tv_people));
        phoneView = ((TextView) hasViews.findViewById(R.id.tv_phone));
        addressView = ((TextView) hasViews.findViewById(R.id.tv_address));
        serviceView = ((TextView) hasViews.findViewById(R.id.tv_service));
        totalFeeView = ((TextView) hasViews.findViewById(R.id.tv_totle_fee));
        descriptionView = ((TextView) hasViews.findViewById(R.id.tv_description));
        // A missing btn_submit leaves the form without a submit action instead of throwing.
        if (submitButton!= null) {
            submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AddRepairActivity_.this.onSubmitClick();
                }

            }
            );
        }
        // Called last, so initViews finds every field above already assigned.
        initViews();
    }

    @Override
    public void hidProgress() {
        // The parent's hidProgress always runs later on the main thread, after the current
        // message, even when called from it; showMsg and showTips below do the same with their
        // final-captured argument.
        handler_.post(new Runnable() {
            @Override
            public void run() {
                AddRepairActivity_.super.hidProgress();
            }
        }
        );
    }

    @Override
    public void showMsg(final String pContent) {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                AddRepairActivity_.super.showMsg(pContent);
            }
        }
        );
    }

    @Override
    public void showTips(final String msg) {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                AddRepairActivity_.super.showTips(msg);
            }
        }
        );
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<AddRepairActivity_.IntentBuilder_> {

        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, AddRepairActivity_.class);
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            // The fragment's host activity serves as the context, so the fragment must be attached
            // when the builder is created.
            super(fragment.getActivity(), AddRepairActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // When built from a fragment, the fragment starts the activity so the result comes
            // back to the fragment's onActivityResult; otherwise the base builder starts it from
            // the context.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                super.startForResult(requestCode);
            }
        }

    }

}
