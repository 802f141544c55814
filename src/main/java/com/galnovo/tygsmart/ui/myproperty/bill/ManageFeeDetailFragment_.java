/*
 * Subclass of ManageFeeDetailFragment that provides its view and binds twelve view fields, then
 * calls setupViews. onCreate registers this fragment with its own OnViewChangedNotifier.
 * onCreateView uses the parent's view or inflates fragment_management_fee_detail. Once
 * onViewCreated fires the notifier, onViewChanged binds the fields. findViewById searches only the
 * held content view, which exists between onCreateView and onDestroyView. The nested builder makes
 * new instances and gives them its argument bundle.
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

public final class ManageFeeDetailFragment_ extends ManageFeeDetailFragment implements HasViews, OnViewChangedListener {

	private View contentView_;

	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The current notifier is swapped so that registerListener attaches this fragment to
		// onViewChangedNotifier_. The old one is restored once super.onCreate returns.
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
		// A non-null view from the parent is used as is. Otherwise the layout is inflated
		// unattached, since the fragment manager places the returned view in the container.
		contentView_ = super.onCreateView(inflater, container, savedInstanceState);
		if (contentView_ == null) {
			contentView_ = inflater.inflate(R.layout.fragment_management_fee_detail, container, false);
		}
		return contentView_;
	}

	@Override
	public void onDestroyView() {
		// Dropping the reference first makes findViewById return null for the rest of the teardown
		// and afterwards.
		contentView_ = null;
		super.onDestroyView();
	}

	private void registerListener(Bundle savedInstanceState) {
		OnViewChangedNotifier.registerOnViewChangedListener(this);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Calls onViewChanged on this fragment through the registration made in onCreate.
		this.onViewChangedNotifier_.notifyViewChanged(this);
	}

	public static ManageFeeDetailBuilder queryFee() {
		return new ManageFeeDetailBuilder();
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		// Lookups use the findViewById override and so search contentView_. Every field is bound
		// before setupViews, which touches mainScrollView at once.
		parkingFeeView = (TextView) hasViews.findViewById(R.id.tv_parking_fee);
		propertyFeeView = (TextView) hasViews.findViewById(R.id.tv_property_fee);
		costPeriodView = (TextView) hasViews.findViewById(R.id.tv_cost_period);
		householdSerialView = (TextView) hasViews.findViewById(R.id.tv_household_serial);
		mainScrollView = (ScrollView) hasViews.findViewById(R.id.sl_main);
		lateFeeView = (TextView) hasViews.findViewById(R.id.tv_late_fee);
		publicWaterFeeView = (TextView) hasViews.findViewById(R.id.tv_public_water_fee);
		organizationView = (TextView) hasViews.findViewById(R.id.tv_organization);
		nameView = (TextView) hasViews.findViewById(R.id.tv_name);
		addressView = (TextView) hasViews.findViewById(R.id.tv_address);
		publicPowerFeeView = (TextView) hasViews.findViewById(R.id.tv_public_power_fee);
		carportFeeView = (TextView) hasViews.findViewById(R.id.tv_carport_fee);
		setupViews();
	}

	public static class ManageFeeDetailBuilder extends FragmentBuilder<ManageFeeDetailBuilder, ManageFeeDetailFragment> {

		@Override
		public ManageFeeDetailFragment build() {
			return createFragment();
		}

		public ManageFeeDetailFragment createFragment() {
			// The builder's args bundle is set as the arguments of the new fragment.
			ManageFeeDetailFragment_ fragment_ = new ManageFeeDetailFragment_();
			fragment_.setArguments(args);
			return fragment_;
		}

	}

}
