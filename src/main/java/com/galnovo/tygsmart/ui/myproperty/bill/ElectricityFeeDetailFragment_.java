/*
 * Subclass of ElectricityFeeDetailFragment that provides its view and binds the view fields before
 * handing control to initViews. In onCreate it registers itself on its own OnViewChangedNotifier.
 * onCreateView supplies the content view, falling back to fragment_electricity_fee_detail.
 * onViewCreated then fires the notifier, which calls onViewChanged to bind ten views. findViewById
 * searches only the current content view, so it returns null before onCreateView and after
 * onDestroyView. New instances come from the nested builder, which copies its argument bundle onto
 * the fragment.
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

public final class ElectricityFeeDetailFragment_ extends ElectricityFeeDetailFragment implements HasViews, OnViewChangedListener {

	private View contentView_;

	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// replaceNotifier makes this fragment's notifier the current one and returns the old one,
		// so the registration below lands on onViewChangedNotifier_. The old notifier is restored
		// after super.onCreate so later registrations are not routed here.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
		registerListener(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}

	@Override
	public View findViewById(int id) {
		if (this.contentView_ == null) {
			return null;
		}
		return this.contentView_.findViewById(id);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// A view from the parent is kept. Otherwise the layout is inflated with attachToRoot
		// false, because the fragment manager adds the returned view to the container itself.
		contentView_ = super.onCreateView(inflater, container, savedInstanceState);
		if (contentView_ == null) {
			contentView_ = inflater.inflate(R.layout.fragment_electricity_fee_detail, container, false);
		}
		return contentView_;
	}

	@Override
	public void onDestroyView() {
		// Cleared before the parent tears down, so later findViewById calls return null rather
		// than searching a discarded view tree.
		contentView_ = null;
		super.onDestroyView();
	}

	private void registerListener(Bundle savedInstanceState) {
		OnViewChangedNotifier.registerOnViewChangedListener(this);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// This reaches onViewChanged only because onCreate registered this fragment on the same
		// notifier.
		this.onViewChangedNotifier_.notifyViewChanged(this);
	}

	public static ElectricityFeeDetailBuilder queryPowerFee() {
		return new ElectricityFeeDetailBuilder();
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		// Each lookup goes through the findViewById override, so it searches contentView_. All ten
		// fields are assigned before initViews is called.
		paymentWayText = (TextView) hasViews.findViewById(R.id.tv_payment_way);
		lastMeterText = (TextView) hasViews.findViewById(R.id.tv_last_time_meter);
		nameText = (TextView) hasViews.findViewById(R.id.tv_name);
		powerTypeText = (TextView) hasViews.findViewById(R.id.tv_use_power_type);
		totalAmountText = (TextView) hasViews.findViewById(R.id.tv_total_amount);
		scrollView = (ScrollView) hasViews.findViewById(R.id.sl_main);
		householdSerialText = (TextView) hasViews.findViewById(R.id.tv_household_serial);
		currentMeterText = (TextView) hasViews.findViewById(R.id.tv_current_time_meter);
		addressText = (TextView) hasViews.findViewById(R.id.tv_address);
		chargePeriodText = (TextView) hasViews.findViewById(R.id.tv_charge_period);
		initViews();
	}

	public static class ElectricityFeeDetailBuilder extends FragmentBuilder<ElectricityFeeDetailBuilder, ElectricityFeeDetailFragment> {

		@Override
		public ElectricityFeeDetailFragment build() {
			return createFragment();
		}

		public ElectricityFeeDetailFragment createFragment() {
			// args is the bundle collected by FragmentBuilder; it becomes the new fragment's
			// arguments.
			ElectricityFeeDetailFragment_ fragment_ = new ElectricityFeeDetailFragment_();
			fragment_.setArguments(args);
			return fragment_;
		}

	}

}
