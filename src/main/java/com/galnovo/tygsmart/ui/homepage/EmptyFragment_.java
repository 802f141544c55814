/*
 * Subclass of EmptyFragment that inflates main_home and keeps the root view so findViewById can
 * search it. Once the view is created, it binds contentLayout and calls setupViews. The notifier
 * registered during onCreate links onViewCreated to onViewChanged. A nested builder creates
 * instances that carry an arguments bundle.
 */
package com.galnovo.tygsmart.ui.homepage;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.galnovo.tygsmart.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class EmptyFragment_ extends EmptyFragment implements HasViews,
        OnViewChangedListener {

    /**
     * Set in onCreateView and cleared in onDestroyView; findViewById depends on it.
     */
    private View rootView;

    private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This notifier is current only during super.onCreate, so the registration below attaches
        // this fragment to it and not to another one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier
                .replaceNotifier(notifier);
        registerListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public android.view.View findViewById(int id) {
        // Before onCreateView or after onDestroyView there is no view to search, so lookups return
        // null.
        if (rootView == null) {
            return null;
        }
        return rootView.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // A view from the superclass is used when present. Otherwise main_home is inflated without
        // being attached, which leaves attachment to the fragment manager.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.main_home, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Cleared so the fragment stops holding the destroyed view hierarchy.
        rootView = null;
        super.onDestroyView();
    }

    private void registerListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // rootView is already set by this point, which onViewChanged needs for its lookup through
        // findViewById.
        notifier.notifyViewChanged(this);
    }

    public static EmptyFragment_.EmptyFragmentBuilder newBuilder() {
        return new EmptyFragment_.EmptyFragmentBuilder();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        contentLayout = (LinearLayout) hasViews.findViewById(R.id.content);
        setupViews();
    }

    public static class EmptyFragmentBuilder extends FragmentBuilder {

        @Override
        public Object build() {
            return create();
        }

        public EmptyFragment create() {
            EmptyFragment_ fragment_ = new EmptyFragment_();
            // Hands the new fragment the arguments collected by FragmentBuilder.
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
