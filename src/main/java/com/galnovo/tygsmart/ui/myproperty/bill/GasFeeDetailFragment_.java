/*
 * Subclass of GasFeeDetailFragment that provides its view and binds the twelve view fields before
 * setupViews starts the fee query. onCreate registers this fragment on a notifier of its own.
 * onCreateView keeps the parent's view or inflates fragment_gas_fee_detail. onViewCreated fires
 * the notifier, which calls onViewChanged. findViewById looks only inside the current content
 * view, giving null when there is none. The nested builder creates instances and attaches its
 * argument bundle.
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

public final class GasFeeDetailFragment_ extends GasFeeDetailFragment implements HasViews, OnViewChangedListener {

	private View contentView_;

	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The notifier swap makes the registration below go to onViewChangedNotifier_. Putting the
		// previous notifier back after super.onCreate keeps other registrations off this fragment.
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
		// Fragment's default onCreateView gives no view, so the layout is inflated here without
		// attaching it; the fragment manager adds the returned view to the container.
		contentView_ = super.onCreateView(inflater, container, savedInstanceState);
		if (contentView_ == null) {
			contentView_ = inflater.inflate(R.layout.fragment_gas_fee_detail, container, false);
		}
		return contentView_;
	}

	@Override
	public void onDestroyView() {
		// Cleared before super.onDestroyView so lookups made after this point return null.
		contentView_ = null;
		super.onDestroyView();
	}

	private void registerListener(Bundle savedInstanceState) {
		OnViewChangedNotifier.registerOnViewChangedListener(this);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Reaches onViewChanged only because onCreate registered this fragment on this notifier.
		this.onViewChangedNotifier_.notifyViewChanged(this);
	}

	public static GasFeeDetailBuilder queryFee() {
		return new GasFeeDetailBuilder();
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		// Every field that setupViews and showDetail use is assigned here before setupViews is
		// called. If a call came first, mainScrollView would still be unset.
		priceView = (TextView) hasViews.findViewById(R.id.tv_price);
		useAmountView = (TextView) hasViews.findViewById(R.id.tv_use_amount);
		householdSerialView = (TextView) hasViews.findViewById(R.id.tv_household_serial);
		costPeriodView = (TextView) hasViews.findViewById(R.id.tv_cost_period);
		nameView = (TextView) hasViews.findViewById(R.id.tv_name);
		paymentWayView = (TextView) hasViews.findViewById(R.id.tv_payment_way);
		lastTimeMeterView = (TextView) hasViews.findViewById(R.id.tv_last_time_meter);
		mainScrollView = (ScrollView) hasViews.findViewById(R.id.sl_main);
		addressView = (TextView) hasViews.findViewById(R.id.tv_address);
		currentTimeMeterView = (TextView) hasViews.findViewById(R.id.tv_current_time_meter);
		currentCheckTimeView = (TextView) hasViews.findViewById(R.id.tv_current_check_time);
		organizationView = (TextView) hasViews.findViewById(R.id.tv_organization);
		setupViews();
	}

	public static class GasFeeDetailBuilder extends FragmentBuilder<GasFeeDetailBuilder, GasFeeDetailFragment> {

		@Override
		public GasFeeDetailFragment build() {
			return createFragment();
		}

		public GasFeeDetailFragment createFragment() {
			// args holds whatever was collected on the builder and becomes the fragment's
			// arguments.
			GasFeeDetailFragment_ fragment_ = new GasFeeDetailFragment_();
			fragment_.setArguments(args);
			return fragment_;
		}

	}

}
