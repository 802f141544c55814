/*
 * Prepares the property-services screen: onCreate makes its own notifier current so that init_
 * registers this activity, restores the old notifier after super.onCreate, then inflates
 * activity_property_services. The inflation triggers onViewChanged, which binds the two grids and
 * the more button and then runs setupView. The feedback methods, including the hidProgress reached
 * from the end of loadServices' task chain, are posted to the main thread. IntentBuilder_ starts
 * the screen from a Context or a support Fragment.
 */
package com.galnovo.tygsmart.ui.myproperty.repair;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageButton;

import com.galnovo.tygsmart.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PropertyServicesActivity_
  extends PropertyServicesActivity
  implements HasViews, OnViewChangedListener
{

    /**
     * Notifier private to this activity, fired by each setContentView overload.
     */
    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();

    /** HasViews asks for the plain findViewById; the platform's is generic. */
    public android.view.View findViewById(int id) {
        return super.findViewById(id);
    }
    /**
     * Handler on the main looper; used so that calls arriving from task continuations still touch
     * views on the UI thread.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The displaced notifier is restored after super.onCreate, so only init_'s registration
        // ends up on viewChangedNotifier_.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Binding happens here, during onCreate, so the grids are already assigned when onResume
        // starts loadServices.
        setContentView(R.layout.activity_property_services);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Calling setContentView again looks the three views up again and reruns setupView, which
        // records another statistics event.
        viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    public static PropertyServicesActivity_.IntentBuilder_ intent(Context context) {
        return new PropertyServicesActivity_.IntentBuilder_(context);
    }

    public static PropertyServicesActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment fragment) {
        return new PropertyServicesActivity_.IntentBuilder_(fragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On platforms below API level 5 (ECLAIR), which do not call onBackPressed themselves, the
        // first back press is passed to it; super still processes the key.
        if (((SdkVersionHelper.getSdkInt()) < (android.os.Build.VERSION_CODES.ECLAIR))) {
            if (((keyCode) == (KeyEvent.KEYCODE_BACK))&&((event.getRepeatCount()) == 0)) {
                onBackPressed();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        freeServicesGrid = ((GridView) hasViews.findViewById(R.id.gv_free));
        moreButton = ((ImageButton) hasViews.findViewById(R.id.imageButton));
        chargeServicesGrid = ((GridView) hasViews.findViewById(R.id.gv_charge));
        // setupView runs after the lookups because it reads moreButton.
        setupView();
    }

    @Override
    public void showTips(final String msg) {
        // The parent's showTips, hidProgress and showMsg are always queued on the main looper,
        // never run inline, even for a call already on the UI thread.
        handler_.post(new Runnable() {
            @Override
            public void run() {
                PropertyServicesActivity_.super.showTips(msg);
            }
        }
        );
    }

    @Override
    public void hidProgress() {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                PropertyServicesActivity_.super.hidProgress();
            }
        }
        );
    }

    @Override
    public void showMsg(final String pContent) {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                PropertyServicesActivity_.super.showMsg(pContent);
            }
        }
        );
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<PropertyServicesActivity_.IntentBuilder_> {

        private android.support.v4.app.Fragment fragmentSupport_;

        /**
         * Builds from any context and starts from it.
         */
        public IntentBuilder_(Context context) {
            super(context, PropertyServicesActivity_.class);
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            // getActivity supplies the context, so the fragment has to be attached to its host
            // when this is called.
            super(fragment.getActivity(), PropertyServicesActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // With a fragment, the fragment starts the activity and gets the result; otherwise the
            // base builder starts it.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                super.startForResult(requestCode);
            }
        }

    }

}
