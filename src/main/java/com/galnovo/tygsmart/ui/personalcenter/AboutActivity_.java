/*
 * Subclass of `AboutActivity` that finds its views and wires their listeners once a content view
 * is set. `onCreate` swaps in this instance's notifier and registers the activity on it. Each
 * `setContentView` overload then notifies it, and `onViewChanged` looks views up by id and
 * attaches click and long-click handlers to the parent's methods. `IntentBuilder_` launches the
 * screen from a `Context` or a support `Fragment`. `showTips`, `showMsg` and `hidProgress` are
 * re-posted onto the main looper.
 */
package com.galnovo.tygsmart.ui.personalcenter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnovo.tygsmart.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AboutActivity_ extends AboutActivity implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /** HasViews asks for the plain findViewById; the platform's is generic. */
    public android.view.View findViewById(int id) {
        return super.findViewById(id);
    }
    /**
     * Bound to the main looper, so posted calls run on the UI thread whoever calls them.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap comes before `init_` and `super.onCreate`, so registration lands on this
        // notifier and the `setContentView` inside the parent's `onCreate` binds the views. The
        // previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Binding runs only after the layout is inflated, because `onViewChanged` looks views up
        // by id.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static AboutActivity_.IntentBuilder_ intent(Context context) {
        return new AboutActivity_.IntentBuilder_(context);
    }

    public static AboutActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new AboutActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Before Eclair, a first back-key press calls `onBackPressed` directly; the event still
        // goes on to the parent.
        if (((SdkVersionHelper.getSdkInt() < android.os.Build.VERSION_CODES.ECLAIR) && (keyCode == KeyEvent.KEYCODE_BACK)) && (event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        phoneView = (TextView) hasViews.findViewById(R.id.phone);
        logoView = (ImageView) hasViews.findViewById(R.id.logo);
        addressView = (TextView) hasViews.findViewById(R.id.address);
        qualificationView = (TextView) hasViews.findViewById(R.id.look_company_qualification);
        versionView = (TextView) hasViews.findViewById(R.id.version);
        // A listener is attached only when the layout contains that view.
        if (qualificationView != null) {
            qualificationView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AboutActivity_.this.onQualificationClick();
                }
            });
        }
        if (versionView != null) {
            versionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AboutActivity_.this.onVersionClick();
                }
            });
        }
        if (addressView != null) {
            addressView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AboutActivity_.this.onAddressClick();
                }
            });
        }
        if (logoView != null) {
            logoView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    AboutActivity_.this.onLogoLongClick();
                    // Returns true so the long press is consumed and no ordinary click follows.
                    return true;
                }
            });
        }
    }

    @Override
    public void showTips(final String tip) {
        // The call is always posted, even from the main thread, so it runs after the current
        // message finishes.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                AboutActivity_.super.showTips(tip);
            }
        });
    }

    @Override
    public void showMsg(final String msg) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                AboutActivity_.super.showMsg(msg);
            }
        });
    }

    @Override
    public void hidProgress() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                AboutActivity_.super.hidProgress();
            }
        });
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<AboutActivity_.IntentBuilder_> {

        /**
         * Null when the builder was created from a `Context`.
         */
        private android.support.v4.app.Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, AboutActivity_.class);
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            // Uses the fragment's host activity as the context and keeps the fragment for results.
            super(fragment.getActivity(), AboutActivity_.class);
            fragment_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // When built from a fragment, the result goes to that fragment's `onActivityResult`
            // rather than the activity's.
            if (fragment_ != null) {
                fragment_.startActivityForResult(intent, requestCode);
            } else {
                super.startForResult(requestCode);
            }
        }

    }

}
