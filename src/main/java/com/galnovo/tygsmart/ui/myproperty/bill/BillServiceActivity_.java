/*
 * Subclass the screen runs as. It sets the layout at the end of onCreate, binds the annotated view
 * fields and the click handlers for the year arrows and label once the content view is set, and
 * only then calls initViews. Registration goes through an OnViewChangedNotifier that is swapped in
 * around super.onCreate. It also defers the progress and message calls to the main looper, and
 * offers an intent builder that starts the screen from a context or a support fragment.
 */
package com.galnovo.tygsmart.ui.myproperty.bill;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.galnovo.tygsmart.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BillServiceActivity_
    extends BillServiceActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Collects the listeners registered during onCreate; each setContentView overload notifies it,
     * which runs onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /** HasViews asks for the plain findViewById; the platform's is generic. */
    public android.view.View findViewById(int id) {
        return super.findViewById(id);
    }
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is swapped so that init_ registers this activity in
        // onViewChangedNotifier_, then restored so that other components keep their own notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the content view last triggers onViewChanged, so views are bound only after
        // super.onCreate has run.
        setContentView(R.layout.activity_bill_service);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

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

    public static BillServiceActivity_.IntentBuilder_ intentBuilder(Context context) {
        return new BillServiceActivity_.IntentBuilder_(context);
    }

    public static BillServiceActivity_.IntentBuilder_ intentBuilder(android.support.v4.app.Fragment fragment) {
        return new BillServiceActivity_.IntentBuilder_(fragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Before ECLAIR, a first back press is routed to onBackPressed; the key is still passed to
        // super in every case.
        if (SdkVersionHelper.getSdkInt() < android.os.Build.VERSION_CODES.ECLAIR && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Fields stay null until this point; a view missing from the layout leaves its field null,
        // and the null checks below then skip its click listener.
        listView = ((ListView) hasViews.findViewById(R.id.lv_property_data));
        leftArrow = ((ImageView) hasViews.findViewById(R.id.iv_fee_list_left));
        yearText = ((TextView) hasViews.findViewById(R.id.tv_fee_list));
        rightArrow = ((ImageView) hasViews.findViewById(R.id.iv_fee_list_right));
        emptyView = ((TextView) hasViews.findViewById(R.id.tv_empty));
        moreButton = ((ImageButton) hasViews.findViewById(R.id.imageButton));
        propertyGroup = ((RadioGroup) hasViews.findViewById(R.id.rg_property));
        if (leftArrow!= null) {
            View.OnClickListener listener = new View.OnClickListener() {

                public void onClick(View view) {
                    previousYear();
                }

            }
            ;
            leftArrow.setOnClickListener(listener);
        }
        if (yearText!= null) {
            View.OnClickListener listener = new View.OnClickListener() {

                public void onClick(View view) {
                    showYearPicker();
                }

            }
            ;
            yearText.setOnClickListener(listener);
        }
        if (rightArrow!= null) {
            View.OnClickListener listener = new View.OnClickListener() {

                public void onClick(View view) {
                    nextYear();
                }

            }
            ;
            rightArrow.setOnClickListener(listener);
        }
        // initViews runs last, after all fields are bound and the click listeners are attached.
        initViews();
    }

    @Override
    public void hidProgress() {
        // Posted to the main looper, so it may be called from any thread and runs only after the
        // caller returns, even when called on the main thread.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                BillServiceActivity_.super.hidProgress();
            }
        }
        );
    }

    @Override
    public void showMsg(final String tip) {
        // Same deferral as hidProgress; tip is captured as final for the runnable.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                BillServiceActivity_.super.showMsg(tip);
            }
        }
        );
    }

    @Override
    public void showTips(final String msg) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                BillServiceActivity_.super.showTips(msg);
            }
        }
        );
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<BillServiceActivity_.IntentBuilder_>
    {

        private android.support.v4.app.Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, BillServiceActivity_.class);
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            // The fragment should be attached, since its activity is used as the context.
            super(fragment.getActivity(), BillServiceActivity_.class);
            fragment_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // A builder made from a fragment starts for result through that fragment, so the
            // result returns to it; otherwise the context-based start is used.
            if (fragment_!= null) {
                fragment_.startActivityForResult(intent, requestCode);
            } else {
                super.startForResult(requestCode);
            }
        }

    }

}
