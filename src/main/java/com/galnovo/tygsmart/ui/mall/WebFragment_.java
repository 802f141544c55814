/*
 * Subclass of WebFragment that inflates the layout, binds webView once the view exists, and then
 * calls init. Showing a URL and showing an alert are reposted through a main-looper Handler, so
 * page script may call them from any thread. The order is onCreate registering the listener,
 * onCreateView keeping the root view, and onViewCreated firing the listener that binds the view
 * and calls init.
 */
package com.galnovo.tygsmart.ui.mall;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.ui.widget.PullableWebView;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WebFragment_ extends WebFragment
        implements HasViews, OnViewChangedListener {

    /**
     * Bound to the main looper, so every posted runnable runs on the UI thread, even when the
     * caller is already there.
     */
    private Handler               handler     = new Handler(Looper.getMainLooper());
    private View                  rootView;
    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes viewNotifier the active notifier only while registration runs, so this fragment is
        // registered on its own notifier; the previous one is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        registerViewListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, when no root view is held.
        if (rootView == null) {
            return null;
        }
        return rootView.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Inflates the layout itself when the parent class gives no view.
        if (view == null) {
            view = inflater.inflate(R.layout.activity_web, container, false);
        }
        return rootView = view;
    }

    @Override
    public void onDestroyView() {
        rootView = null;
        super.onDestroyView();
    }

    private void registerViewListener(Bundle bundle) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged, which binds webView and runs init; it must follow super so the root
        // view is already in place.
        viewNotifier.notifyViewChanged(this);
    }

    public static WebFragment_.WebFragmentBuilder builder() {
        return new WebFragment_.WebFragmentBuilder();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // webView must be assigned before init, because init dereferences it straight away.
        webView = ((PullableWebView) hasViews.findViewById(R.id.webView));
        init();
    }

    @Override
    public void showUrl(final String url) {
        // Deferred with post, so the caller returns before the screen is started.
        handler.post(new Runnable() {

            @Override
            public void run() {
                WebFragment_.super.showUrl(url);
            }
        });
    }

    @Override
    public void showUrl(final String url, final String title) {
        handler.post(new Runnable() {

            @Override
            public void run() {
                WebFragment_.super.showUrl(url, title);
            }
        });
    }

    @Override
    public void alert(final String title, final String msg) {
        handler.post(new Runnable() {

            @Override
            public void run() {
                WebFragment_.super.alert(title, msg);
            }
        });
    }

    public static class WebFragmentBuilder
            extends FragmentBuilder {

        @Override
        public Object build() {
            return this.create();
        }

        public WebFragment create() {
            WebFragment_ newFragment_ = new WebFragment_();
            // The builder's collected arguments become the fragment's arguments, which
            // WebFragment.onCreate reads under "url".
            newFragment_.setArguments(args);
            return newFragment_;
        }

    }

}
