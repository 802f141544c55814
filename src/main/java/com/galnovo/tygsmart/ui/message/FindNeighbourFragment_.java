/*
 * Subclass of FindNeighbourFragment that binds its views and triggers initViews. During onCreate
 * it installs its own notifier and registers itself as a listener. When onViewCreated fires, the
 * notifier calls onViewChanged, which looks up the list and the search layout in the root view and
 * then runs initViews. A builder creates instances that carry the supplied arguments.
 */
package com.galnovo.tygsmart.ui.message;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.ui.widget.listView.PullListView;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FindNeighbourFragment_
    extends FindNeighbourFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Separate from the superclass's private rootView. It is set in onCreateView and cleared in
     * onDestroyView, so findViewById returns null outside that span.
     */
    private View rootView;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration must happen while this notifier is the current one; the previous notifier
        // is restored afterwards so later registrations go to it.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        registerViewChangedListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        if (rootView == null) {
            return null;
        }
        return rootView.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass returns its cached or newly inflated view, so this fallback inflation
        // runs only if that returns null.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_find_neighbour, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        rootView = null;
        super.onDestroyView();
    }

    private void registerViewChangedListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FindNeighbourFragment_.FindNeighbourFragmentBuilder builder() {
        return new FindNeighbourFragment_.FindNeighbourFragmentBuilder();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Views are looked up only after onViewCreated, so initViews sees the fields already set.
        searchLayout = ((FrameLayout) hasViews.findViewById(R.id.fl_find_search_layout));
        listView = ((PullListView) hasViews.findViewById(R.id.lv_find_listview));
        initViews();
    }

    public static class FindNeighbourFragmentBuilder
        extends FragmentBuilder
    {


        @Override
        public Object build() {
            return createFragment();
        }

        public FindNeighbourFragment createFragment() {
            FindNeighbourFragment_ fragment_ = new FindNeighbourFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
