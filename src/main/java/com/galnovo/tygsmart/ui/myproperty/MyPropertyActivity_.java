/*
 * Subclass of MyPropertyActivity that binds the layout's views and click handlers once content is
 * set, and moves some UI calls onto the main thread. onCreate makes this instance's notifier
 * current while the parent's onCreate runs, so the listener registered in init_ attaches to it. It
 * then restores the previous notifier and sets the layout. Each setContentView overload notifies,
 * which runs onViewChanged to assign the view fields, hook the four service rows to their open
 * methods and call initViews. hidProgress, showTips and showMsg are posted to a main-looper
 * Handler, and IntentBuilder_ starts the activity from a Context or a support Fragment.
 */
package com.galnovo.tygsmart.ui.myproperty;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.ui.widget.listView.PullListView;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MyPropertyActivity_ extends MyPropertyActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Notifier owned by this instance; each setContentView override fires it, and this activity is
     * registered on it as the listener.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /** HasViews asks for the plain findViewById; the platform's is generic. */
    public android.view.View findViewById(int id) {
        return super.findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier that was current, so it can be put back below;
        // while ours is current, registrations made in init_ and during super.onCreate attach to
        // it.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // The previous notifier is restored before setContentView, and this activity's listener
        // stays on onViewChangedNotifier_.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout here triggers onViewChanged through the override below, so the view
        // fields stay null until this call returns.
        setContentView(R.layout.activity_my_property);
    }

    private void init_(Bundle savedInstanceState) {
        // Registers on whichever notifier is current, which is onViewChangedNotifier_ because
        // onCreate swapped it in just before.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every overload notifies, so views are rebound however content is set; setting content a
        // second time rebinds the fields and runs initViews again.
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

    public static MyPropertyActivity_.IntentBuilder_ intent(Context context) {
        return new MyPropertyActivity_.IntentBuilder_(context);
    }

    /**
     * The Context comes from the fragment's host activity, and the fragment itself is kept for
     * startForResult.
     */
    public static MyPropertyActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new MyPropertyActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Below API level 5 the platform has no onBackPressed dispatch, so a first Back press is
        // routed there by hand; super still receives the key event afterwards.
        if (SdkVersionHelper.getSdkInt() < android.os.Build.VERSION_CODES.ECLAIR && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // findViewById returns null for an id missing from the layout, and the cast throws
        // ClassCastException if the view has another type.
        propertyNameView = ((TextView) hasViews.findViewById(R.id.tv_property_name));
        areaPhoneView = ((TextView) hasViews.findViewById(R.id.tv_cell_tel));
        serviceLayout3 = ((LinearLayout) hasViews.findViewById(R.id.ll_complaints));
        serviceLayout1 = ((LinearLayout) hasViews.findViewById(R.id.ll_bill));
        listView = ((PullListView) hasViews.findViewById(R.id.pl));
        areaNameView = ((TextView) hasViews.findViewById(R.id.tv_cell_name));
        serviceLayout2 = ((LinearLayout) hasViews.findViewById(R.id.ll_repair));
        serviceLayout4 = ((LinearLayout) hasViews.findViewById(R.id.ll_consulting));
        {
            View view = hasViews.findViewById(R.id.ll_consulting);
            // A missing row gets no click handler instead of causing a NullPointerException.
            if (view!= null) {
                view.setOnClickListener(new OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        MyPropertyActivity_.this.openConsult();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.ll_bill);
            if (view!= null) {
                view.setOnClickListener(new OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        MyPropertyActivity_.this.openBillService();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.ll_complaints);
            if (view!= null) {
                view.setOnClickListener(new OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        MyPropertyActivity_.this.openComplaints();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.ll_repair);
            if (view!= null) {
                view.setOnClickListener(new OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        MyPropertyActivity_.this.openRepairBills();
                    }

                }
                );
            }
        }
        // Runs only after every field above is assigned, so initViews can use them.
        initViews();
    }

    /**
     * Bound to the main looper, so posted work runs on the UI thread whichever thread calls the
     * methods below.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void hidProgress() {
        // The parent's method always runs later on the main thread, even when called from it,
        // after the current message finishes.
        handler.post(new Runnable() {


            @Override
            public void run() {
                MyPropertyActivity_.super.hidProgress();
            }

        }

        );
    }

    @Override
    public void showTips(final String msg) {
        handler.post(new Runnable() {


            @Override
            public void run() {
                MyPropertyActivity_.super.showTips(msg);
            }

        }

        );
    }

    @Override
    public void showMsg(final String msg) {
        handler.post(new Runnable() {


            @Override
            public void run() {
                MyPropertyActivity_.super.showMsg(msg);
            }

        }

        );
    }

    /**
     * Returned by the static intent(...) methods; it fills in the launch intent for
     * MyPropertyActivity_.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<MyPropertyActivity_.IntentBuilder_>
    {

        private android.support.v4.app.Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, MyPropertyActivity_.class);
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), MyPropertyActivity_.class);
            fragment_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // With a fragment, the result is delivered to the fragment's onActivityResult instead
            // of the activity's.
            if (fragment_!= null) {
                fragment_.startActivityForResult(intent, requestCode);
            } else {
                super.startForResult(requestCode);
            }
        }

    }

}
