/*
 * Subclass that gives WaterFeeDetailFragment its view and binds its fields. onCreate installs this
 * instance's notifier while the parent's onCreate runs and registers the fragment with it.
 * onCreateView inflates fragment_water_fee_detail when the parent supplies no view, and
 * onViewCreated then fires the notifier, whose callback onViewChanged looks up each view by id and
 * calls afterViews. Instances are made through the nested builder.
 */
package com.galnovo.tygsmart.ui.myproperty.bill;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galnovo.tygsmart.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WaterFeeDetailFragment_ extends WaterFeeDetailFragment
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Holds the current view tree; findViewById reads it, so lookups return null before
     * onCreateView and after onDestroyView.
     */
    private View rootView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns whichever notifier was installed, so it can be put back once the
        // parent's onCreate ends and registrations elsewhere are unaffected.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
        // Registration goes to the notifier installed just above, so this fragment receives the
        // notifyViewChanged call made in onViewCreated.
        registerListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
    }

    @Override
    public View findViewById(int id) {
        if (rootView_ == null) {
            return null;
        }
        return rootView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent's view is kept when it supplies one; the layout is inflated without attaching
        // it, since the fragment manager adds it to the container.
        rootView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView_ == null) {
            rootView_ = inflater.inflate(R.layout.fragment_water_fee_detail, container, false);
        }
        return rootView_;
    }

    @Override
    public void onDestroyView() {
        // Dropping the reference releases the old view tree; a later onCreateView sets a fresh
        // one.
        rootView_ = null;
        super.onDestroyView();
    }

    private void registerListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires only after super.onViewCreated, with rootView_ already set, so the lookups in
        // onViewChanged find the inflated views.
        viewChangedNotifier_.notifyViewChanged(this);
    }

    public static WaterFeeDetailBuilder builder() {
        return new WaterFeeDetailBuilder();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        sewageCost = (TextView) hasViews.findViewById(R.id.tv_sewage_cost);
        price = (TextView) hasViews.findViewById(R.id.tv_price);
        address = (TextView) hasViews.findViewById(R.id.tv_address);
        nextCheckTime = (TextView) hasViews.findViewById(R.id.tv_next_check_time);
        useWaterCategory = (TextView) hasViews.findViewById(R.id.tv_use_water_category);
        lastTimeMeter = (TextView) hasViews.findViewById(R.id.tv_last_time_meter);
        scrollView = (ScrollView) hasViews.findViewById(R.id.sl_main);
        paymentWay = (TextView) hasViews.findViewById(R.id.tv_payment_way);
        waterFee = (TextView) hasViews.findViewById(R.id.tv_water_fee);
        currentTimeMeter = (TextView) hasViews.findViewById(R.id.tv_current_time_meter);
        name = (TextView) hasViews.findViewById(R.id.tv_name);
        useAmount = (TextView) hasViews.findViewById(R.id.tv_use_amount);
        householdSerial = (TextView) hasViews.findViewById(R.id.tv_household_serial);
        currentCheckTime = (TextView) hasViews.findViewById(R.id.tv_current_check_time);
        // afterViews needs scrollView, bound just above; since this runs on every onViewCreated,
        // recreating the view also starts a new query.
        afterViews();
    }

    public static class WaterFeeDetailBuilder extends FragmentBuilder {

        @Override
        public Object build() {
            return createFragment();
        }

        public WaterFeeDetailFragment createFragment() {
            WaterFeeDetailFragment_ fragment = new WaterFeeDetailFragment_();
            // args is the bundle gathered by FragmentBuilder; it becomes the new fragment's
            // arguments.
            fragment.setArguments(args);
            return fragment;
        }
    }
}
