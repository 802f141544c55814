/*
 * Supplies the view handling for ZakerHomeFragment in the same pattern: fragment_h_home_page is
 * inflated when the parent's onCreateView returns null, contentView_ backs findViewById, and
 * onViewCreated fires the notifier that runs onViewChanged. onViewChanged fills six view fields
 * and sends clicks on the community name, the scanner icon and the search icon to the parent's
 * onViewClick. builder() creates instances carrying arguments.
 */
package com.galnovo.tygsmart.ui.homepage.property;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.ui.widget.listView.PullListView;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ZakerHomeFragment_
        extends ZakerHomeFragment
        implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this instance's notifier so that the registration below, and any made during
        // super.onCreate, attach to it; the previous notifier is restored once creation ends.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        registerListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // With no content view yet, or after onDestroyView, every lookup returns null.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Inflates the layout only when the parent created none; the view is not attached here
            // because the framework adds it to container.
            contentView_ = inflater.inflate(R.layout.fragment_h_home_page, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Dropped before super so that lookups no longer reach the destroyed hierarchy.
        contentView_ = null;
        super.onDestroyView();
    }

    private void registerListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged, which needs contentView_ already set by onCreateView.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ZakerHomeFragmentBuilder builder() {
        return new ZakerHomeFragmentBuilder();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // backPopButton, pullListView and tabsRoot are only assigned; of the fields, only
        // communityName and searchIcon get listeners below.
        backPopButton = ((View) hasViews.findViewById(R.id.back_pop_btn));
        pullListView = ((PullListView) hasViews.findViewById(R.id.index_pull_list));
        searchIcon = ((ImageView) hasViews.findViewById(R.id.iv_search));
        tabsRoot = ((LinearLayout) hasViews.findViewById(R.id.zaker_tabs_root));
        communityName = ((TextView) hasViews.findViewById(R.id.tv_commodity_name));
        tabLayout = ((TabLayout) hasViews.findViewById(R.id.item_zaker_tabs));
        // Each listener is attached only if the view exists in this layout, so a missing id is
        // skipped instead of throwing.
        if (communityName != null) {
            communityName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ZakerHomeFragment_.this.onViewClick(view);
                }
            });
        }
        // The scanner view has no field; it is looked up only to attach the same handler, so
        // onViewClick receives it alongside the other two views.
        View view_iv_scaner = hasViews.findViewById(R.id.iv_scaner);
        if (view_iv_scaner!= null) {
            view_iv_scaner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ZakerHomeFragment_.this.onViewClick(view);
                }
            });
        }
        if (searchIcon != null) {
            searchIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ZakerHomeFragment_.this.onViewClick(view);
                }
            });
        }
    }

    public static class ZakerHomeFragmentBuilder
            extends FragmentBuilder<ZakerHomeFragmentBuilder, ZakerHomeFragment>
    {
        @Override
        public ZakerHomeFragment build() {
            // Returns this subclass so that view binding and click wiring still happen while
            // callers hold the parent type.
            ZakerHomeFragment_ fragment_ = new ZakerHomeFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
