/*
 * Extends TygDoorGuardFragment to keep its root view, answer id lookups from it, and assign the
 * fragment's view fields once the view exists. onCreate registers this fragment on its own
 * notifier while super.onCreate runs, and onViewCreated later notifies it, which runs
 * onViewChanged. The nested builder creates instances carrying the arguments it has collected.
 */
package com.galnovo.tygsmart.ui.homepage.property;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.ui.widget.PullableGridView;
import com.galnovo.tygsmart.ui.widget.cycleadvertisement.CycleAdvertisementPageIndicator;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TygDoorGuardFragment_ extends TygDoorGuardFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Root of the fragment's views between onCreateView and onDestroyView; findViewById answers
     * from it and returns null outside that span.
     */
    private View rootView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap makes init_ register this fragment on its own notifier; the previous notifier
        // is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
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
        // Uses the parent's view when it returns one, and otherwise inflates the door guard layout
        // without attaching it, since the framework attaches the returned view to the container.
        rootView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView_ == null) {
            rootView_ = inflater.inflate(R.layout.door_guard_layout, container, false);
        }
        return rootView_;
    }

    @Override
    public void onDestroyView() {
        // Cleared before super.onDestroyView so lookups made from then on return null rather than
        // views of the destroyed hierarchy.
        rootView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Notifying after super.onViewCreated means the field assignments in onViewChanged happen
        // after the parent's own onViewCreated code.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static TygDoorGuardFragment_ .TygDoorGuardFragmentBuilder_ builder() {
        return new TygDoorGuardFragment_ .TygDoorGuardFragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Assigns each view field from the root view; no listeners are attached here.
        noDoorTipLayout = (LinearLayout) hasViews.findViewById(R.id.no_door_tip_layout);
        smartRefreshLayout = ((SmartRefreshLayout) hasViews.findViewById(R.id.srl_open));
        overtimeButton = (Button) hasViews.findViewById(R.id.overtime_btn);
        autoPagerLayout = (FrameLayout) hasViews.findViewById(R.id.auto_pager);
        orderTipsLayout = (LinearLayout) hasViews.findViewById(R.id.tv_orderTips);
        overtimeLayout = (LinearLayout) hasViews.findViewById(R.id.overtime_layout);
        stopDoorText = (TextView) hasViews.findViewById(R.id.tv_stop_door);
        stopDoorLayout = (LinearLayout) hasViews.findViewById(R.id.ll_stop_door);
        advertisementIndicator = (CycleAdvertisementPageIndicator) hasViews.findViewById(R.id.indicator);
        doorGrid = ((PullableGridView) hasViews.findViewById(R.id.door_grid));
        createButton = (Button) hasViews.findViewById(R.id.btn_create);
        reapplyButton = (Button) hasViews.findViewById(R.id.reapply_btn);
        gotoPayButton = (Button) hasViews.findViewById(R.id.btn_goto_pay);
        noPassText = (TextView) hasViews.findViewById(R.id.no_pass_tv);
        createLayout = (LinearLayout) hasViews.findViewById(R.id.ll_create);
        withdrawButton = (Button) hasViews.findViewById(R.id.withdraw_btn);
        noPassButton = (Button) hasViews.findViewById(R.id.no_pass_btn);
        noPassLayout = (LinearLayout) hasViews.findViewById(R.id.no_pass_layout);
        applyingLayout = (LinearLayout) hasViews.findViewById(R.id.applying_layout);
        roomNameLayout = (LinearLayout) hasViews.findViewById(R.id.layout_room_name);
        roomNameText = (TextView) hasViews.findViewById(R.id.tv_room_name);
        applyingRoomNumText = (TextView) hasViews.findViewById(R.id.applying_room_num_tv);
    }

    public static class TygDoorGuardFragmentBuilder_
        extends FragmentBuilder<TygDoorGuardFragment_ .TygDoorGuardFragmentBuilder_, TygDoorGuardFragment>
    {


        @Override
        public TygDoorGuardFragment build() {
            // build and newFragment both return a TygDoorGuardFragment_ holding the arguments
            // collected by the FragmentBuilder base.
            return this.newFragment();
        }

        public TygDoorGuardFragment newFragment() {
            TygDoorGuardFragment_ fragment_ = new TygDoorGuardFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
