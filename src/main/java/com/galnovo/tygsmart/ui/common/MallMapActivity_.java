/*
 * Subclass that carries out MallMapActivity's annotations. During onCreate it installs its own
 * notifier so listener registration lands on it, then sets the layout, and each setContentView
 * fires onViewChanged, which binds views, attaches click listeners that forward to onClick, and
 * calls init. The route draws and the base's hidProgress, showTips and showMsg are re-posted to a
 * main-looper Handler. IntentBuilder_ builds launch intents from a Context or a Fragment.
 */
package com.galnovo.tygsmart.ui.common;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.galnovo.tygsmart.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MallMapActivity_
    extends MallMapActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /** HasViews asks for the plain findViewById; the platform's is generic. */
    public android.view.View findViewById(int id) {
        return super.findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration goes to whichever notifier is current, so this instance's notifier must be
        // installed before registerViewChangeListener and super.onCreate run.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        registerViewChangeListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restore the previous notifier; onViewChanged still fires afterwards because
        // setContentView notifies onViewChangedNotifier_ directly.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set only after super.onCreate, so MallMapActivity.onCreate sees no views;
        // init runs from this call through onViewChanged.
        setContentView(R.layout.activity_mall_map);
    }

    private void registerViewChangeListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * Each setContentView overload notifies once the layout is in place, so a second call rebinds
     * the views, re-adds the listeners and runs init again.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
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

    public static MallMapActivity_.IntentBuilder_ intentBuilder(Context context) {
        return new MallMapActivity_.IntentBuilder_(context);
    }

    public static MallMapActivity_.IntentBuilder_ intentBuilder(Fragment fragment) {
        return new MallMapActivity_.IntentBuilder_(fragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Below ECLAIR, the first non-repeated back press is turned into onBackPressed; the event
        // still goes to super either way.
        if ((SdkVersionHelper.getSdkInt()< android.os.Build.VERSION_CODES.ECLAIR)&&(keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
            this.onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Looks up the five views; a missing id leaves its field null and skips its listener. Every
     * listener forwards to the annotated onClick, and init runs last so it sees bound views.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        walkButton = ((Button) hasViews.findViewById(R.id.btn_walk));
        imageButton = ((ImageButton) hasViews.findViewById(R.id.button1));
        backLayout = ((LinearLayout) hasViews.findViewById(R.id.back));
        carButton = ((Button) hasViews.findViewById(R.id.btn_car));
        busButton = ((Button) hasViews.findViewById(R.id.btn_bus));
        if (imageButton!= null) {
            imageButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MallMapActivity_.this.onClick(view);
                }
            });
        }
        if (backLayout!= null) {
            backLayout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MallMapActivity_.this.onClick(view);
                }
            });
        }
        if (carButton!= null) {
            carButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MallMapActivity_.this.onClick(view);
                }
            });
        }
        if (busButton!= null) {
            busButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MallMapActivity_.this.onClick(view);
                }
            });
        }
        if (walkButton!= null) {
            walkButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MallMapActivity_.this.onClick(view);
                }
            });
        }
        init();
    }

    /**
     * Bound to the main looper, so posted work runs on the UI thread from any caller, and even a
     * main-thread caller gets it deferred instead of run inline.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    /**
     * Runs the superclass version later on the main thread; this call returns before that happens.
     */
    @Override
    public void hidProgress() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                MallMapActivity_.super.hidProgress();
            }
        });
    }

    @Override
    public void showTips(final String msg) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                MallMapActivity_.super.showTips(msg);
            }
        });
    }

    @Override
    public void showMsg(final String msg) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                MallMapActivity_.super.showMsg(msg);
            }
        });
    }

    /**
     * Route drawing is deferred the same way, so onClick returns before any route is drawn.
     */
    @Override
    public void drawCarRoute() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                MallMapActivity_.super.drawCarRoute();
            }
        });
    }

    @Override
    public void drawWalkRoute() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                MallMapActivity_.super.drawWalkRoute();
            }
        });
    }

    @Override
    public void drawBusRoute() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                MallMapActivity_.super.drawBusRoute();
            }
        });
    }

    /**
     * Builds the launch Intent for MallMapActivity_; fragment_ is set only by the Fragment
     * constructor.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<MallMapActivity_.IntentBuilder_>
    {

        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, MallMapActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // Uses the fragment's host activity as the context, so the fragment should be attached
            // when this runs.
            super(fragment.getActivity(), MallMapActivity_.class);
            fragment_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // With a fragment, start through it so the result comes back to that fragment's
            // onActivityResult; otherwise the base starts it from the context.
            if (fragment_ != null) {
                fragment_.startActivityForResult(intent, requestCode);
            } else {
                super.startForResult(requestCode);
            }
        }

    }

}
