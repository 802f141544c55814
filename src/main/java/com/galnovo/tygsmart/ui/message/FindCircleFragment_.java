/*
 * Subclass that binds circleListView and runs the parent's initViews each time a view is created.
 * onCreateView keeps the returned view as cachedView, and onViewCreated fires the notifier
 * registered in onCreate. onViewChanged then looks up the list in cachedView and calls initViews.
 * onDestroyView drops the cache, so lookups between views return null. FindCircleFragmentBuilder
 * creates instances that carry the builder's arguments.
 */
package com.galnovo.tygsmart.ui.message;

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

public final class FindCircleFragment_
    extends FindCircleFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Backs findViewById; null before onCreateView and after onDestroyView.
     */
    private View cachedView;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        registerNotifier(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        if (cachedView == null) {
            return null;
        }
        return cachedView.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent returns its kept rootView, so the inflate below runs only if that value is
        // null.
        cachedView = super.onCreateView(inflater, container, savedInstanceState);
        if (cachedView == null) {
            cachedView = inflater.inflate(R.layout.fragment_find_circle, container, false);
        }
        return cachedView;
    }

    @Override
    public void onDestroyView() {
        cachedView = null;
        super.onDestroyView();
    }

    private void registerNotifier(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Notifies only after super.onViewCreated, so the binding and initViews run on a view that
        // has finished creation.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FindCircleFragment_.FindCircleFragmentBuilder builder() {
        return new FindCircleFragment_.FindCircleFragmentBuilder();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The parent reuses one root view, so this finds the same list on each view creation, and
        // initViews reruns on it.
        circleListView = ((PullListView) hasViews.findViewById(R.id.lv_find_circle_listview));
        initViews();
    }


    public static class FindCircleFragmentBuilder
        extends FragmentBuilder
    {


        @Override
        public Object build() {
            return createFragment();
        }

        public FindCircleFragment createFragment() {
            // Instances are built as the subclass so the view binding above applies, and they
            // receive the builder's arguments.
            FindCircleFragment_ instance = new FindCircleFragment_();
            instance.setArguments(args);
            return instance;
        }

    }

}
