/*
 * Subclass of CashFragment that supplies the view binding. It inflates fragment_h_cash when the
 * parent returns no view, and keeps the root in contentView_ so that findViewById works. After
 * onViewCreated it fills the four view fields and calls initViews. FragmentBuilder_ creates
 * instances of this subclass with arguments attached.
 */
package com.galnovo.tygsmart.ui.cash;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.galnovo.tygsmart.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CashFragment_ extends CashFragment implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This notifier is swapped in before init_ so the registration lands on this instance's
        // notifier, and the previous notifier is restored after super.onCreate so other instances
        // are unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // contentView_ is null before onCreateView and after onDestroyView, so lookups in those
        // windows return null.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent gets the first chance to create the view; the layout is inflated only when it
        // returns null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_h_cash, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Clearing contentView_ keeps the destroyed view hierarchy from being reached through
        // findViewById.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // This runs from onViewCreated, so the views exist; initViews relies on all four fields
        // being set first.
        webView = ((DefaultWebView) hasViews.findViewById(R.id.wv_cash));
        refreshLayout = ((com.scwang.smartrefresh.layout.SmartRefreshLayout) hasViews.findViewById(R.id.srl_cash));
        commodityNameView = ((TextView) hasViews.findViewById(R.id.tv_commodity_name));
        ruleTextView = ((TextView) hasViews.findViewById(R.id.tv_cash_rule));
        initViews();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This is what triggers onViewChanged, and through it initViews.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static class FragmentBuilder_ extends FragmentBuilder<CashFragment_.FragmentBuilder_, CashFragment> {


        @Override
        public CashFragment build() {
            // Building a CashFragment_ rather than a CashFragment is what makes the view binding
            // happen.
            CashFragment_ fragment_ = new CashFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
