/*
 * Supplies the view handling for TygHomePageFragment. It inflates home_page_layout when the parent
 * returns no view, keeps that root for findViewById, and fills the parent's view fields in
 * onViewChanged. The call order matters: onCreate registers this instance with its own notifier,
 * onCreateView sets rootView_, and onViewCreated fires the notifier, which runs onViewChanged.
 * Instances come from builder(), which attaches any arguments.
 */
package com.galnovo.tygsmart.ui.homepage.property;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.ui.widget.cycleadvertisement.CycleAdvertisementPageIndicator;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TygHomePageFragment_
        extends TygHomePageFragment
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View rootView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this instance's notifier so that the listener registered next, and any
        // registered during super.onCreate, land on it; the previous notifier is restored
        // afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        registerListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Before onCreateView or after onDestroyView there is no root, so every lookup yields
        // null.
        if (rootView_ == null) {
            return null;
        }
        return rootView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Falls back to inflating the layout itself; attachToRoot is false because the framework
        // adds the returned view to container.
        if (rootView_ == null) {
            rootView_ = inflater.inflate(R.layout.home_page_layout, container, false);
        }
        return rootView_;
    }

    @Override
    public void onDestroyView() {
        // Cleared before super so that lookups stop resolving against a view being torn down.
        rootView_ = null;
        super.onDestroyView();
    }

    private void registerListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs once the view exists, so onViewChanged can find each child by id.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static TygHomePageFragmentBuilder builder() {
        return new TygHomePageFragmentBuilder();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each field is assigned by id, and a view missing from the layout leaves its field null;
        // no click listeners are set here, since initViews does that.
        livingExpensesLayout = ((LinearLayout) hasViews.findViewById(R.id.living_expenses_layout));
        meHousingLayout = ((LinearLayout) hasViews.findViewById(R.id.me_housing_layout));
        adIndicator = ((CycleAdvertisementPageIndicator) hasViews.findViewById(R.id.home_indicator));
        insuranceLayout = ((LinearLayout) hasViews.findViewById(R.id.insurance_layout));
        phoneRechargeLayout = ((LinearLayout) hasViews.findViewById(R.id.phone_recharge_layout));
        openAccessControlLayout = ((LinearLayout) hasViews.findViewById(R.id.open_access_control_layout));
        medicalInsuranceCertificateLayout = ((LinearLayout) hasViews.findViewById(R.id.medical_insurance_certificate_layout));
        noAdImage = ((ImageView) hasViews.findViewById(R.id.no_ad_iv));
        icbcIntegralLayout = ((LinearLayout) hasViews.findViewById(R.id.icbc_integral_layout));
        beRegisterLayout = ((LinearLayout) hasViews.findViewById(R.id.be_register_layout));
        adContainer = ((FrameLayout) hasViews.findViewById(R.id.home_auto_pager));
    }

    public static class TygHomePageFragmentBuilder
            extends FragmentBuilder<TygHomePageFragmentBuilder, TygHomePageFragment> {
        @Override
        public TygHomePageFragment build() {
            // Returns this subclass so that view binding still happens while callers hold the
            // parent type.
            TygHomePageFragment_ fragment_ = new TygHomePageFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
