/*
 * Subclass that binds the fragment's three annotated views and runs onAfterViews once the view
 * exists, plus a builder that creates it with arguments. onCreate registers this instance on its
 * own notifier, and onViewCreated fires that notifier. onViewChanged then looks up the views
 * through findViewById, which searches the view kept from onCreateView.
 */
package com.galnovo.tygsmart.ui.homepage.property;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.ui.widget.listView.PullListView;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class EnjoyLifeHFragment_ extends EnjoyLifeHFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is swapped for this instance's own, so registerViewListener
        // registers on it. The previous notifier is then restored, leaving it unchanged for other
        // fragments.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        registerViewListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, so a lookup at those times
        // gives null fields.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // This is a fallback only. The superclass returns its kept rootView, which is non-null
            // after its first inflation.
            contentView_ = inflater.inflate(R.layout.fragment_h_enjoy_life, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Cleared before calling super, so the discarded view can no longer be reached through
        // findViewById.
        contentView_ = null;
        super.onDestroyView();
    }

    private void registerViewListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static EnjoyLifeHFragmentBuilder builder() {
        return new EnjoyLifeHFragmentBuilder();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Runs on every onViewCreated. Because the superclass reuses one root view, later runs
        // find the same views again.
        scannerIcon = ((ImageView) hasViews.findViewById(R.id.iv_scaner));
        enjoyLifeList = ((PullListView) hasViews.findViewById(R.id.lv_enjoy_life));
        commodityNameView = ((TextView) hasViews.findViewById(R.id.tv_commodity_name));
        onAfterViews();
    }

    public static class EnjoyLifeHFragmentBuilder
        extends FragmentBuilder
    {


        @Override
        public Object build() {
            return create();
        }

        public EnjoyLifeHFragment create() {
            // Instantiates the subclass so that the view binding above takes effect, with args
            // taken from FragmentBuilder.
            EnjoyLifeHFragment_ fragment_ = new EnjoyLifeHFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
