/*
 * Subclass of HomePageHFragment that, once its view exists, binds eight view fields. It also
 * routes clicks on the community name, the scanner icon and the no-advert image to onViewClick,
 * and offers a builder that creates it with arguments. onCreate registers this instance on its own
 * notifier, and onViewCreated fires that notifier. onViewChanged then looks up views through
 * findViewById over the view kept from onCreateView, so the fields stay null before that point.
 */
package com.galnovo.tygsmart.ui.homepage.property;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.ui.widget.listView.PullListView;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HomePageHFragment_ extends HomePageHFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this instance's notifier the static current one only while registering. Restoring
        // the previous notifier afterwards leaves it as it was for other fragments.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        registerViewListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // There is no view to search before onCreateView or after onDestroyView, so lookups then
        // return null.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // If the superclass supplies no view, the layout is inflated here with attachToRoot
            // false, leaving attachment to the fragment manager.
            contentView_ = inflater.inflate(R.layout.fragment_h_home_page, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Cleared before calling super, so the discarded view is no longer reachable through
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

    public static HomePageHFragmentBuilder builder() {
        return new HomePageHFragmentBuilder();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Runs on every onViewCreated, so the fields always point at the views of the current
        // content view.
        blogListView = ((PullListView) hasViews.findViewById(R.id.index_pull_list));
        // backPopButton is kept as a plain View, without a cast.
        backPopButton = hasViews.findViewById(R.id.back_pop_btn);
        communityNameView = ((TextView) hasViews.findViewById(R.id.tv_commodity_name));
        indexListView = ((PullListView) hasViews.findViewById(R.id.lv_index));
        listContainer = ((RelativeLayout) hasViews.findViewById(R.id.rl_listview));
        noAdImage = ((ImageView) hasViews.findViewById(R.id.no_ad_iv));
        navWebView = ((WebView) hasViews.findViewById(R.id.wv_nanfeng));
        refreshLayout = ((SmartRefreshLayout) hasViews.findViewById(R.id.srl_nanfeng));
        {
            // Each listener is set only if its view exists in the layout, so a missing id is
            // skipped instead of causing a failure.
            View view = hasViews.findViewById(R.id.tv_commodity_name);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        // All three listeners forward to the same onViewClick, which receives the
                        // clicked view.
                        HomePageHFragment_.this.onViewClick(view);
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.iv_scaner);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        HomePageHFragment_.this.onViewClick(view);
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.no_ad_iv);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        HomePageHFragment_.this.onViewClick(view);
                    }

                }
                );
            }
        }
    }

    public static class HomePageHFragmentBuilder
        extends FragmentBuilder
    {


        @Override
        public Object build() {
            return create();
        }

        public HomePageHFragment create() {
            // Instantiates the subclass so the view binding and click wiring above take effect,
            // with args taken from FragmentBuilder.
            HomePageHFragment_ fragment_ = new HomePageHFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
