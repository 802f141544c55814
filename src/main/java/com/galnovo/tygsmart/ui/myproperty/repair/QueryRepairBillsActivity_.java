/*
 * Wraps QueryRepairBillsActivity so that its view fields are bound and some UI calls run on the
 * main thread. In onCreate it makes its own OnViewChangedNotifier the current one while it
 * registers itself and runs the parent's onCreate, then restores the previous notifier and sets
 * the layout. Every setContentView overload fires the notifier, which calls onViewChanged: this
 * looks up the views, hooks the date row to showDatePicker and ends with initViews. showMsg,
 * showTips and hidProgress post the parent's versions to a main-looper Handler. IntentBuilder_
 * starts the screen from a Context or a Fragment.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.ui.widget.DropDownView;
import com.galnovo.tygsmart.ui.widget.listView.PullListView;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class QueryRepairBillsActivity_
    extends QueryRepairBillsActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Kept for the activity's lifetime, so each later setContentView call rebinds the view fields
     * through the same listener.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /** HasViews asks for the plain findViewById; the platform's is generic. */
    public android.view.View findViewById(int id) {
        return super.findViewById(id);
    }
    /**
     * Tied to the main looper, so runnables posted here run on the UI thread whichever thread
     * posts them.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // registerOnViewChangedListener attaches to whichever notifier is current, so the swap
        // must come first. The old notifier is put back after super.onCreate so that later
        // registrations elsewhere do not land on this activity's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        registerViewChangedListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after the parent's onCreate, so the view fields are still null inside that call,
        // and initViews only runs once this line fires the notifier.
        setContentView(R.layout.activity_property_repair);
    }

    private void registerViewChangedListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // The notifier fires only after the new hierarchy is installed, so the lookups in
        // onViewChanged can find the views.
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

    public static QueryRepairBillsActivity_.IntentBuilder_ intentBuilder(Context context) {
        return new QueryRepairBillsActivity_.IntentBuilder_(context);
    }

    public static QueryRepairBillsActivity_.IntentBuilder_ intentBuilder(Fragment fragment) {
        return new QueryRepairBillsActivity_.IntentBuilder_(fragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only below ECLAIR and only for the first, non-repeated Back press is onBackPressed
        // called. The event still goes on to the parent in every case.
        if (((SdkVersionHelper.getSdkInt()< android.os.Build.VERSION_CODES.ECLAIR)&&(keyCode == KeyEvent.KEYCODE_BACK))&&(event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A missing id gives a null field here. Of these views, only dateLayout is null-checked
        // before it is used.
        statusDropDown = ((DropDownView) hasViews.findViewById(R.id.ddv_statue));
        billList = ((PullListView) hasViews.findViewById(R.id.pl_detail_list));
        serviceDropDown = ((DropDownView) hasViews.findViewById(R.id.ddv_service));
        dateLayout = ((LinearLayout) hasViews.findViewById(R.id.ll_date));
        dateText = ((TextView) hasViews.findViewById(R.id.tv_date));
        dateExpandIcon = ((ImageView) hasViews.findViewById(R.id.iv_date_ex));
        if (dateLayout!= null) {
            dateLayout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    showDatePicker();
                }

            }
            );
        }
        // Called last, after every field has been assigned, so initViews can use the bound views.
        initViews();
    }

    @Override
    public void showMsg(final String msg) {
        // The call is posted even from the main thread, so the parent's showMsg runs later, not
        // inside this call.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                QueryRepairBillsActivity_.super.showMsg(msg);
            }

        }
        );
    }

    @Override
    public void showTips(final String tips) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                QueryRepairBillsActivity_.super.showTips(tips);
            }

        }
        );
    }

    @Override
    public void hidProgress() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                QueryRepairBillsActivity_.super.hidProgress();
            }

        }
        );
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<QueryRepairBillsActivity_.IntentBuilder_>
    {

        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, QueryRepairBillsActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity is used as the intent's context, so the fragment needs to be
            // attached when the builder is created.
            super(fragment.getActivity(), QueryRepairBillsActivity_.class);
            fragment_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // When built from a fragment, the fragment starts the activity, so the result returns
            // to the fragment rather than to its activity.
            if (fragment_ != null) {
                fragment_.startActivityForResult(intent, requestCode);
            } else {
                super.startForResult(requestCode);
            }
        }

    }

}
