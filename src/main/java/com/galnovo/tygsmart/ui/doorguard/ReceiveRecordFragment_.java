/*
 * Subclass of ReceiveRecordFragment that supplies its layout view and binds its list view before
 * initViews runs. onCreate makes this instance's OnViewChangedNotifier current just long enough to
 * register the fragment as a listener, then restores the previous notifier. Once the view is
 * created, the notifier calls onViewChanged, which finds R.id.lv in the retained content view and
 * calls initViews. A nested builder creates instances carrying the builder's arguments.
 */
package com.galnovo.tygsmart.ui.doorguard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.ui.widget.listView.PullListView;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ReceiveRecordFragment_ extends ReceiveRecordFragment implements HasViews,
        OnViewChangedListener {

    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration goes to whichever notifier is current, so registering between the two swaps
        // ties this fragment to its own notifier and leaves the previous one untouched.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Returns null before onCreateView has stored a view and after onDestroyView clears it.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Inflated without attaching, since the fragment framework attaches the returned view.
            contentView_ = inflater.inflate(R.layout.fragment_visitor_record, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Cleared before the superclass call, so findViewById reports no views once teardown
        // begins.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView stored contentView_, so onViewChanged can find R.id.lv through
        // findViewById.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ReceiveRecordFragmentBuilder builder() {
        return new ReceiveRecordFragmentBuilder();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // listView must be set before initViews, because setupList configures it immediately.
        listView = ((PullListView) hasViews.findViewById(R.id.lv));
        initViews();
    }

    public static class ReceiveRecordFragmentBuilder extends FragmentBuilder {

        @Override
        public Object build() {
            return buildFragment();
        }

        public ReceiveRecordFragment buildFragment() {
            // Builds the subclass so the view binding above takes effect; args is inherited from
            // FragmentBuilder.
            ReceiveRecordFragment_ receiveRecordFragment_ = new ReceiveRecordFragment_();
            receiveRecordFragment_.setArguments(args);
            return receiveRecordFragment_;
        }
    }
}
