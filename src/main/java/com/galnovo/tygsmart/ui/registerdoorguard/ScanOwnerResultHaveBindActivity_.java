/*
 * Launched class for the already-bound notice: it looks up the parent's three view fields, wires
 * the relation button and then runs setupViews. In onCreate it briefly makes its own notifier
 * current so the listener registration lands on it, and restores the old notifier before setting
 * the layout. Each setContentView overload then notifies it, which drives onViewChanged. Tip,
 * message and progress-hiding calls are moved onto the main looper, and the nested builder starts
 * the screen from a Context or a support Fragment.
 */
package com.galnovo.tygsmart.ui.registerdoorguard;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.galnovo.tygsmart.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ScanOwnerResultHaveBindActivity_
        extends ScanOwnerResultHaveBindActivity
        implements HasViews, OnViewChangedListener
{

    /** HasViews asks for the plain findViewById; the platform's is generic. */
    public android.view.View findViewById(int id) {
        return super.findViewById(id);
    }


    /**
     * Holds this activity's view listener; the setContentView overloads fire it.
     */
    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier ( );
    private Handler mainHandler;

    /**
     * The handler targets the main looper, so the posted runnables below always execute on the UI
     * thread.
     */
    public ScanOwnerResultHaveBindActivity_() {
        mainHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping the current notifier around super.onCreate keeps this registration out of any
        // notifier that was active before, and the old one is reinstated right after.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        registerViewListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set only after the previous notifier is back, and this call is what binds
        // the views and runs setupViews.
        setContentView(R.layout.activity_scan_owner_result_have_bind);
    }

    private void registerViewListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewNotifier.notifyViewChanged(this);
    }

    public static ScanOwnerResultHaveBindActivity_.IntentBuilder_ newIntentBuilder(Context context) {
        return new ScanOwnerResultHaveBindActivity_.IntentBuilder_(context);
    }

    public static ScanOwnerResultHaveBindActivity_.IntentBuilder_ newIntentBuilder(android.support.v4.app.Fragment fragment) {
        return new ScanOwnerResultHaveBindActivity_.IntentBuilder_(fragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only on SDKs below Eclair is a first, non-repeated back press turned into onBackPressed;
        // other key events just go to super.
        if (SdkVersionHelper.getSdkInt() < android.os.Build.VERSION_CODES.ECLAIR && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Views are bound before setupViews, which writes to the address and hint views; the click
     * listener is attached only when the button exists in the layout.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        this.hintText = ((TextView) hasViews.findViewById(R.id.tv_hint));
        this.relationButton = ((Button) hasViews.findViewById(R.id.btn_relation));
        this.addressText = ((TextView) hasViews.findViewById(R.id.tv_address));
        if (relationButton != null) {
            relationButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The clicked view is passed through to the handler unchanged.
                    ScanOwnerResultHaveBindActivity_.this.onButtonsClick(view);
                }
            });
        }
        setupViews();
    }

    /**
     * Posting defers the parent's call to the next main-loop pass, so it works from background
     * threads.
     */
    @Override
    public void showTips(final String str) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ScanOwnerResultHaveBindActivity_.super.showTips(str);
            }
        });
    }

    @Override
    public void showMsg(final String msg) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ScanOwnerResultHaveBindActivity_.super.showMsg(msg);
            }
        });
    }

    /**
     * As with the other overrides, the parent call is deferred to the main thread instead of
     * running inline.
     */
    @Override
    public void hidProgress() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ScanOwnerResultHaveBindActivity_.super.hidProgress();
            }
        });
    }

    /**
     * Builder for the launch intent; the Fragment constructor uses the fragment's activity as the
     * context and remembers the fragment.
     */
    public static class IntentBuilder_
            extends ActivityIntentBuilder<ScanOwnerResultHaveBindActivity_.IntentBuilder_> {

        private android.support.v4.app.Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, ScanOwnerResultHaveBindActivity_.class);
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), ScanOwnerResultHaveBindActivity_.class);
            fragment_ = fragment;
        }

        /**
         * If a fragment was given, the request is routed through it so its onActivityResult gets
         * the reply; otherwise the builder's default launch is used.
         */
        @Override
        public void startForResult(int requestCode) {
            if (fragment_!= null) {
                fragment_.startActivityForResult(intent, requestCode);
            } else {
                super.startForResult(requestCode);
            }
        }

    }

}
