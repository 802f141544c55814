/*
 * Wraps RepairDetailActivity to bind the many view fields of its detail layout and to run some UI
 * calls on the main thread. onCreate installs its own OnViewChangedNotifier, registers itself and
 * runs the parent's onCreate, then restores the previous notifier and sets activity_repair_detail.
 * Each setContentView overload fires the notifier, and onViewChanged then looks up every field by
 * id, attaches click handlers to the btn_cancal button and the progress title row, and ends with
 * initViews. showTips, hidProgress and showMsg post the parent's versions to a main-looper
 * Handler. IntentBuilder_ starts this screen from a Context or a Fragment.
 */
package com.galnovo.tygsmart.ui.myproperty.repair;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.ui.widget.ProgressStep;
import com.galnovo.tygsmart.ui.widget.listView.MyScrollListView;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RepairDetailActivity_
    extends RepairDetailActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Holds this activity as its only listener, once onCreate has registered it. The
     * setContentView overloads below fire it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /** HasViews asks for the plain findViewById; the platform's is generic. */
    public android.view.View findViewById(int id) {
        return super.findViewById(id);
    }
    /**
     * Created with the activity and bound to the main looper. Runnables posted from background
     * threads therefore touch views on the UI thread.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The returned notifier must be restored exactly once, after super.onCreate. Otherwise any
        // listener registered later would attach to this activity's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        registerViewChangedListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after the parent's onCreate has returned, so any code that reads view
        // fields inside that call finds them null.
        setContentView(R.layout.activity_repair_detail);
    }

    private void registerViewChangedListener(Bundle savedInstanceState) {
        // The bundle is not read; registration attaches this activity to whichever notifier is
        // current at that moment.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // The notifier fires after super.setContentView, so a second call with another layout
        // rebinds all fields to the new views.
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

    public static RepairDetailActivity_.IntentBuilder_ intentBuilder(Context context) {
        return new RepairDetailActivity_.IntentBuilder_(context);
    }

    public static RepairDetailActivity_.IntentBuilder_ intentBuilder(Fragment fragment) {
        return new RepairDetailActivity_.IntentBuilder_(fragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Pressing Back below ECLAIR calls onBackPressed on the first press, not on repeats. The
        // key is still passed to super.onKeyDown afterwards.
        if (((SdkVersionHelper.getSdkInt()< android.os.Build.VERSION_CODES.ECLAIR)&&(keyCode == KeyEvent.KEYCODE_BACK))&&(event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup yields null when the layout lacks the id. The casts fail if a view's type
        // does not match the field's type.
        starOne = ((ImageView) hasViews.findViewById(R.id.iv_one));
        placeholderImage1 = ((ImageView) hasViews.findViewById(R.id.placeholderImage1));
        placeholderImage2 = ((ImageView) hasViews.findViewById(R.id.placeholderImage2));
        placeholderImage3 = ((ImageView) hasViews.findViewById(R.id.placeholderImage3));
        placeholderImage4 = ((ImageView) hasViews.findViewById(R.id.placeholderImage4));
        placeholderImage5 = ((ImageView) hasViews.findViewById(R.id.placeholderImage5));
        placeholderImage6 = ((ImageView) hasViews.findViewById(R.id.placeholderImage6));
        placeholderImage7 = ((ImageView) hasViews.findViewById(R.id.placeholderImage7));
        fillupRefundButton = ((Button) hasViews.findViewById(R.id.btn_fillup_refund));
        scrollListHintView = ((TextView) hasViews.findViewById(R.id.tv_scroll_list_view_hint));
        imageNumView = ((TextView) hasViews.findViewById(R.id.tv_image_num));
        pictureGrid = ((GridView) hasViews.findViewById(R.id.gv_picture));
        infoNumView = ((TextView) hasViews.findViewById(R.id.tv_info_num));
        checkBox = ((CheckBox) hasViews.findViewById(R.id.cb));
        imageHintView = ((TextView) hasViews.findViewById(R.id.tv_image_hint));
        buttonsLayout = ((LinearLayout) hasViews.findViewById(R.id.ll_buttons));
        orderDateView = ((TextView) hasViews.findViewById(R.id.tv_order_date));
        fillupDetailView = ((TextView) hasViews.findViewById(R.id.tv_fillup_detail));
        progressStep = ((ProgressStep) hasViews.findViewById(R.id.progress_step));
        starThree = ((ImageView) hasViews.findViewById(R.id.iv_three));
        fillupContextView = ((TextView) hasViews.findViewById(R.id.tv_fillup_context));
        voiceNumView = ((TextView) hasViews.findViewById(R.id.tv_voice_num));
        cancelOrderButton = ((Button) hasViews.findViewById(R.id.btn_canel));
        voiceGrid = ((GridView) hasViews.findViewById(R.id.gv_voice));
        serviceRemarkView = ((TextView) hasViews.findViewById(R.id.tv_service_remark));
        starFour = ((ImageView) hasViews.findViewById(R.id.iv_four));
        evaluateLayout = ((LinearLayout) hasViews.findViewById(R.id.ll_evaluate));
        serviceNameView = ((TextView) hasViews.findViewById(R.id.tv_service_name));
        phoneView = ((TextView) hasViews.findViewById(R.id.tv_phone));
        focusView = ((TextView) hasViews.findViewById(R.id.tv_focus));
        orderIdView = ((TextView) hasViews.findViewById(R.id.tv_order_id));
        bookTimeView = ((TextView) hasViews.findViewById(R.id.tv_book_time));
        fillupPriceView = ((TextView) hasViews.findViewById(R.id.tv_fillup_price));
        infoDateView = ((TextView) hasViews.findViewById(R.id.tv_info_date));
        promissoryTimeView = ((TextView) hasViews.findViewById(R.id.tv_promissory_time));
        evaluateRemarkView = ((TextView) hasViews.findViewById(R.id.tv_evaluate_remark));
        starTwo = ((ImageView) hasViews.findViewById(R.id.iv_two));
        progressListView = ((MyScrollListView) hasViews.findViewById(R.id.mslv_progress));
        peopleView = ((TextView) hasViews.findViewById(R.id.tv_people));
        allPriceView = ((TextView) hasViews.findViewById(R.id.tv_all_price));
        voiceHintView = ((TextView) hasViews.findViewById(R.id.tv_voice_hint));
        payButton = ((Button) hasViews.findViewById(R.id.btn_pay));
        propertyNameView = ((TextView) hasViews.findViewById(R.id.tv_property_name));
        refundButton = ((Button) hasViews.findViewById(R.id.btn_refund));
        fillupLayout = ((LinearLayout) hasViews.findViewById(R.id.ll_fillup));
        infoStateView = ((TextView) hasViews.findViewById(R.id.tv_info_state));
        fillupButton = ((Button) hasViews.findViewById(R.id.btn_fillup));
        starFive = ((ImageView) hasViews.findViewById(R.id.iv_five));
        modifyButton = ((Button) hasViews.findViewById(R.id.btn_modify));
        progressTitleLayout = ((LinearLayout) hasViews.findViewById(R.id.ll_progress_title));
        addressView = ((TextView) hasViews.findViewById(R.id.tv_address));
        allPriceLayout = ((LinearLayout) hasViews.findViewById(R.id.ll_all_price));
        cancelButton = ((Button) hasViews.findViewById(R.id.btn_cancal));
        servicePriceView = ((TextView) hasViews.findViewById(R.id.tv_service_price));
        // Only the view with id btn_cancal gets this handler. The btn_canel view bound to
        // cancelOrderButton gets none here.
        if (cancelButton!= null) {
            // Clicks are forwarded with the clicked view, so btn_CancalClick receives the button
            // itself.
            cancelButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    btn_CancalClick(view);
                }

            }
            );
        }
        // Tapping the progress title row calls toggleSchedule. Nothing happens if the row is
        // absent from the layout.
        if (progressTitleLayout!= null) {
            progressTitleLayout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    toggleSchedule();
                }

            }
            );
        }
        // Comes after both listeners are attached and every field is assigned, so initViews sees
        // the complete set of bound views.
        initViews();
    }

    @Override
    public void showTips(final String tips) {
        // The tip text is captured in the runnable and shown by the parent's showTips at some
        // later point on the main thread.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                RepairDetailActivity_.super.showTips(tips);
            }

        }
        );
    }

    @Override
    public void hidProgress() {
        // Posted like the other UI calls, so a hide request runs in order after any show call
        // posted earlier through this Handler.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                RepairDetailActivity_.super.hidProgress();
            }

        }
        );
    }

    @Override
    public void showMsg(final String msg) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                RepairDetailActivity_.super.showMsg(msg);
            }

        }
        );
    }

    /**
     * The builder passes this activity's class, so the intent it holds always targets this
     * activity rather than the parent class.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<RepairDetailActivity_.IntentBuilder_>
    {

        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, RepairDetailActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity serves as the context, so the fragment must be attached
            // before the builder is made.
            super(fragment.getActivity(), RepairDetailActivity_.class);
            fragment_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // A fragment-built builder starts the activity through the fragment, so the result is
            // delivered to that fragment. Otherwise the base builder starts it from the context.
            if (fragment_ != null) {
                fragment_.startActivityForResult(intent, requestCode);
            } else {
                super.startForResult(requestCode);
            }
        }

    }

}
