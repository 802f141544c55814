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

/**
 * Activity that inflates activity_repair_detail, binds its views and click handlers into the base
 * class fields and runs the tip, message and progress calls on the main thread.
 */
public final class RepairDetailActivity_
    extends RepairDetailActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /** HasViews asks for the plain findViewById; the platform's is generic. */
    public android.view.View findViewById(int id) {
        return super.findViewById(id);
    }
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This activity's notifier becomes the current one only long enough for the registration
        // below and base onCreate. It is restored right after.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        registerViewChangedListener(savedInstanceState);
        // The view fields are still null while base onCreate runs. Code in it must not touch them.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout here fires onViewChanged, which binds every field and then calls
        // initViews.
        setContentView(R.layout.activity_repair_detail);
    }

    private void registerViewChangedListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Views are looked up after super attaches the layout. Each later setContentView call
        // binds the fields again and runs initViews again.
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
        // Only below SDK 5, the first back press without repeats is sent to onBackPressed. super
        // still gets every key event.
        if (((SdkVersionHelper.getSdkInt()< 5)&&(keyCode == KeyEvent.KEYCODE_BACK))&&(event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        ivOne = ((ImageView) hasViews.findViewById(R.id.iv_one));
        imgViewProcessing = ((ImageView) hasViews.findViewById(R.id.imgView_processing));
        btnFillupRefund = ((Button) hasViews.findViewById(R.id.btn_fillup_refund));
        scrollListViewHint = ((TextView) hasViews.findViewById(R.id.tv_scroll_list_view_hint));
        imageNum = ((TextView) hasViews.findViewById(R.id.tv_image_num));
        pictureGrid = ((GridView) hasViews.findViewById(R.id.gv_picture));
        infoNum = ((TextView) hasViews.findViewById(R.id.tv_info_num));
        checkBox = ((CheckBox) hasViews.findViewById(R.id.cb));
        imageHint = ((TextView) hasViews.findViewById(R.id.tv_image_hint));
        buttonsLayout = ((LinearLayout) hasViews.findViewById(R.id.ll_buttons));
        orderDate = ((TextView) hasViews.findViewById(R.id.tv_order_date));
        fillupDetail = ((TextView) hasViews.findViewById(R.id.tv_fillup_detail));
        progressStep = ((ProgressStep) hasViews.findViewById(R.id.progress_step));
        ivThree = ((ImageView) hasViews.findViewById(R.id.iv_three));
        fillupContext = ((TextView) hasViews.findViewById(R.id.tv_fillup_context));
        voiceNum = ((TextView) hasViews.findViewById(R.id.tv_voice_num));
        btnCancel = ((Button) hasViews.findViewById(R.id.btn_canel));
        voiceGrid = ((GridView) hasViews.findViewById(R.id.gv_voice));
        serviceRemark = ((TextView) hasViews.findViewById(R.id.tv_service_remark));
        ivFour = ((ImageView) hasViews.findViewById(R.id.iv_four));
        evaluateLayout = ((LinearLayout) hasViews.findViewById(R.id.ll_evaluate));
        distributionStepImage = ((ImageView) hasViews.findViewById(R.id.imgView_distribution_step));
        serviceName = ((TextView) hasViews.findViewById(R.id.tv_service_name));
        phone = ((TextView) hasViews.findViewById(R.id.tv_phone));
        focus = ((TextView) hasViews.findViewById(R.id.tv_focus));
        processingStepImage = ((ImageView) hasViews.findViewById(R.id.imgView_processing_step));
        orderId = ((TextView) hasViews.findViewById(R.id.tv_order_id));
        bookTime = ((TextView) hasViews.findViewById(R.id.tv_book_time));
        fillupPrice = ((TextView) hasViews.findViewById(R.id.tv_fillup_price));
        finishImage = ((ImageView) hasViews.findViewById(R.id.imgView_finish));
        infoDate = ((TextView) hasViews.findViewById(R.id.tv_info_date));
        promissoryTime = ((TextView) hasViews.findViewById(R.id.tv_promissory_time));
        evaluateRemark = ((TextView) hasViews.findViewById(R.id.tv_evaluate_remark));
        ivTwo = ((ImageView) hasViews.findViewById(R.id.iv_two));
        progressList = ((MyScrollListView) hasViews.findViewById(R.id.mslv_progress));
        people = ((TextView) hasViews.findViewById(R.id.tv_people));
        allPrice = ((TextView) hasViews.findViewById(R.id.tv_all_price));
        voiceHint = ((TextView) hasViews.findViewById(R.id.tv_voice_hint));
        payButton = ((Button) hasViews.findViewById(R.id.btn_pay));
        propertyName = ((TextView) hasViews.findViewById(R.id.tv_property_name));
        refundButton = ((Button) hasViews.findViewById(R.id.btn_refund));
        fillupLayout = ((LinearLayout) hasViews.findViewById(R.id.ll_fillup));
        infoState = ((TextView) hasViews.findViewById(R.id.tv_info_state));
        finishStepImage = ((ImageView) hasViews.findViewById(R.id.imgView_finish_step));
        fillupButton = ((Button) hasViews.findViewById(R.id.btn_fillup));
        ivFive = ((ImageView) hasViews.findViewById(R.id.iv_five));
        modifyButton = ((Button) hasViews.findViewById(R.id.btn_modify));
        progressTitleLayout = ((LinearLayout) hasViews.findViewById(R.id.ll_progress_title));
        distributionImage = ((ImageView) hasViews.findViewById(R.id.imgView_distribution));
        address = ((TextView) hasViews.findViewById(R.id.tv_address));
        pendingImage = ((ImageView) hasViews.findViewById(R.id.imgView_pending));
        allPriceLayout = ((LinearLayout) hasViews.findViewById(R.id.ll_all_price));
        cancelButton = ((Button) hasViews.findViewById(R.id.btn_cancal));
        servicePrice = ((TextView) hasViews.findViewById(R.id.tv_service_price));
        // Only the view with id btn_cancal gets this handler. The btn_canel view bound to
        // btnCancel gets none here.
        if (cancelButton!= null) {
            cancelButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    btn_CancalClick(view);
                }

            }
            );
        }
        if (progressTitleLayout!= null) {
            progressTitleLayout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onProgressTitleClick();
                }

            }
            );
        }
        // Runs after every field and listener is bound, so initViews can rely on them.
        initViews();
    }

    @Override
    public void showTips(final String tips) {
        // Always posted to the main looper, even when called from the main thread. The tip is
        // shown later, in posting order with other posted calls.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                // The base method is called directly to avoid re-entering this override and
                // posting forever.
                RepairDetailActivity_.super.showTips(tips);
            }

        }
        );
    }

    @Override
    public void hidProgress() {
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

    public static class IntentBuilder_
        extends ActivityIntentBuilder<RepairDetailActivity_.IntentBuilder_>
    {

        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, RepairDetailActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // getActivity is read once, here. A builder made for a detached fragment has no usable
            // context.
            super(fragment.getActivity(), RepairDetailActivity_.class);
            fragment_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // When built from a fragment, the result goes back to that fragment. Otherwise the
            // context starts the activity for the result.
            if (fragment_ != null) {
                fragment_.startActivityForResult(intent, requestCode);
            } else {
                super.startForResult(requestCode);
            }
        }

    }

}
