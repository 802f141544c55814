/*
 * Subclass of AllRecordFragment that wires up its views through the annotation library. onCreate
 * installs this fragment's own OnViewChangedNotifier around super.onCreate so that the listener
 * registration lands on it. onCreateView falls back to inflating fragment_visitor_record, and
 * onViewCreated then notifies, which binds listView and runs initAfterViews. findViewById searches
 * the stored root view, which onDestroyView clears. A nested builder creates instances with their
 * arguments.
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

public final class AllRecordFragment_ extends AllRecordFragment
        implements HasViews, OnViewChangedListener
    {

        private View rootView;
        private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();

        @Override
        public void onCreate(Bundle savedInstanceState) {
            // Swaps in this notifier so registration during onCreate targets it, then restores the
            // previous one afterwards.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.notifier);
            registerViewChangeListener(savedInstanceState);
            super.onCreate(savedInstanceState);
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }

        @Override
        public View findViewById(int id) {
            // Returns null before onCreateView has run and after onDestroyView.
            if (rootView == null) {
                return null;
            }
            return rootView.findViewById(id);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            rootView = (super.onCreateView(inflater, container, savedInstanceState));
            // Inflates the layout when the parent supplies no view, without attaching it to the
            // container.
            if (rootView == null) {
                rootView = inflater.inflate(R.layout.fragment_visitor_record, container, false);
            }
            return rootView;
        }

        @Override
        public void onDestroyView() {
            rootView = null;
            super.onDestroyView();
        }

        private void registerViewChangeListener(Bundle bundle) {
            OnViewChangedNotifier.registerOnViewChangedListener(this);
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            // Fires onViewChanged only after the view exists, so listView lookup succeeds.
            notifier.notifyViewChanged(this);
        }

        /**
         * Returns the builder for this fragment.
         * 
         */
        public static AllRecordFragmentBuilder builder() {
            return new AllRecordFragmentBuilder();
        }

        @Override
        public void onViewChanged(HasViews hasViews) {
            listView = ((PullListView) hasViews.findViewById(R.id.lv));
            // initAfterViews runs after listView is assigned, because initList configures it
            // immediately.
            initAfterViews();
        }

        /**
         * A fragment builder for AllRecordFragment_
         */
        public static class AllRecordFragmentBuilder
            extends FragmentBuilder
        {


            @Override
            public Object build() {
                return createFragment();
            }

            /**
             * Instantiate a new AllRecordFragment_
             * 
             */
            public AllRecordFragment createFragment() {
                AllRecordFragment_ fragment_ = new AllRecordFragment_();
                // Attaches the builder's args so the fragment can read them through getArguments.
                fragment_.setArguments(args);
                return fragment_;
            }

        }

    }
