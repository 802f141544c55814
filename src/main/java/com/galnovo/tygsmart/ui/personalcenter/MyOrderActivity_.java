/*
 * Subclass that does the wiring MyOrderActivity declares by annotation: it sets my_order_layout,
 * binds the annotated view fields, attaches clickListener to the six order rows and then runs
 * initViews. onCreate registers this activity with its own OnViewChangedNotifier, and each
 * setContentView variant calls notifyViewChanged, which leads to onViewChanged. showTips, showMsg
 * and hidProgress are reposted to the main thread, so callers on any thread can use them.
 * IntentBuilder_ starts this screen from a Context or a support Fragment.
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
import android.widget.TextView;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.ui.widget.AutoViewPager;
import com.galnovo.tygsmart.ui.widget.cycleadvertisement.CycleAdvertisementPageIndicator;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MyOrderActivity_ extends MyOrderActivity
    implements HasViews, OnViewChangedListener {

    /**
     * Per-activity notifier; setContentView uses it to call back onViewChanged once the layout is
     * in place.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /** HasViews asks for the plain findViewById; the platform's is generic. */
    public android.view.View findViewById(int id) {
        return super.findViewById(id);
    }
    /**
     * Bound to the main looper, so posted UI calls run on the main thread whichever thread posts
     * them.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only around registration and super.onCreate, because
        // registerOnViewChangedListener adds this activity to whichever notifier is current; the
        // previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        registerViewListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout here fires onViewChanged, so the fields are bound and initViews has
        // run before onCreate returns and before onResume starts the pager.
        setContentView(R.layout.my_order_layout);
    }

    private void registerViewListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Any later setContentView call binds the fields again and runs initViews again.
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

    public static MyOrderActivity_.IntentBuilder_ intentBuilder(Context context) {
        return new MyOrderActivity_.IntentBuilder_(context);
    }

    public static MyOrderActivity_.IntentBuilder_ intentBuilder(Fragment supportFragment) {
        return new MyOrderActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Below ECLAIR, a first (non-repeat) back press calls onBackPressed directly; on later
        // platforms only the normal key handling runs, and super is called in both cases.
        if (SdkVersionHelper.getSdkInt() < android.os.Build.VERSION_CODES.ECLAIR) {
            if (keyCode == KeyEvent.KEYCODE_BACK
                    && event.getRepeatCount() == 0) {
                onBackPressed();
            }
        }
        return super .onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup's result is stored even when null, so a view missing from the layout leaves
        // its field null.
        notReceiptHint = ((TextView) hasViews.findViewById(R.id.tv_noget_hint));
        aftersaleHint = ((TextView) hasViews.findViewById(R.id.tv_aftersale_hint));
        notDeliverHint = ((TextView) hasViews.findViewById(R.id.tv_nosend_hint));
        adLayout = ((View) hasViews.findViewById(R.id.rl_adv));
        notPayHint = ((TextView) hasViews.findViewById(R.id.tv_nopay_hint));
        indicator = ((CycleAdvertisementPageIndicator) hasViews.findViewById(R.id.indicator));
        autoPager = ((AutoViewPager) hasViews.findViewById(R.id.auto_pager));
        {
            // A row missing from the layout gets no click listener; each row that is present
            // routes to the same clickListener, which switches on the view id.
            View view = hasViews.findViewById(R.id.ll_nopay);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MyOrderActivity_.this.clickListener(view);
                    }
                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.ll_nosend);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MyOrderActivity_.this.clickListener(view);
                    }
                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.ll_noget);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MyOrderActivity_.this.clickListener(view);
                    }
                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.ll_aftersale);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MyOrderActivity_.this.clickListener(view);
                    }
                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.LinearLayout_orders);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MyOrderActivity_.this.clickListener(view);
                    }
                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.LinearLayout_shopping);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MyOrderActivity_.this.clickListener(view);
                    }
                }
                );
            }
        }
        // initViews runs last so every bound field it uses is already set.
        initViews();
    }

    @Override
    public void showTips(final String str) {
        // Always posted, even from the main thread, so the message appears after the current work
        // finishes rather than during the call.
        handler_.post(new Runnable() {
            @Override
            public void run() {
                MyOrderActivity_.super.showTips(str);
            }
        }
        );
    }

    @Override
    public void showMsg(final String str) {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                MyOrderActivity_.super.showMsg(str);
            }
        }
        );
    }

    @Override
    public void hidProgress() {
        // Posted like showTips, so a hidProgress called from a background continuation still runs
        // on the main thread.
        handler_.post(new Runnable() {
            @Override
            public void run() {
                MyOrderActivity_.super.hidProgress();
            }
        }
        );
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<MyOrderActivity_.IntentBuilder_> {

        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            // Targets MyOrderActivity_ rather than MyOrderActivity, so this subclass's wiring runs
            // when the screen starts.
            super(context, MyOrderActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // fragment.getActivity() must be non-null, so the fragment has to be attached when the
            // builder is made.
            super(fragment.getActivity(), MyOrderActivity_.class);
            fragment_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // With a fragment, the request goes through the fragment so its own onActivityResult
            // receives the result; otherwise the context's start path is used.
            if (fragment_!= null) {
                fragment_.startActivityForResult(intent, requestCode);
            } else {
                super.startForResult(requestCode);
            }
        }

    }

}
