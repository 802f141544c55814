/*
 * Generated subclass that binds AlternativePhoneActivity to its layout and moves its UI calls onto
 * the main thread. onCreate routes view-change registration to this instance's notifier while the
 * base onCreate runs, then sets the layout. Setting content notifies onViewChanged, which binds
 * the view fields, hooks the add button and calls initView. Progress, message, list and adapter
 * methods are overridden to post the base call to a main-looper Handler, so network callbacks on
 * any thread may call them. IntentBuilder_ starts this subclass from a Context or a support
 * Fragment.
 */
package com.galnovo.tygsmart.ui.personalcenter.alternativephone;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.ui.widget.NotBindHouseView;
import com.galnovo.tygsmart.ui.widget.TextDropDownListView;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AlternativePhoneActivity_ extends AlternativePhoneActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Notifier owned by this instance; each setContentView overload fires it so that onViewChanged
     * rebinds the views.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /** HasViews asks for the plain findViewById; the platform's is generic. */
    public android.view.View findViewById(int id) {
        return super.findViewById(id);
    }
    /**
     * Posts always run later on the main thread, even when called from it, so the wrapped calls
     * run after the current callback returns.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping the static notifier makes the registration in init_ and any made by the base
        // onCreate land on this instance; the previous one is put back before the layout is set.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout here triggers notifyViewChanged, then onViewChanged, then initView,
        // so views are bound before onResume runs.
        setContentView(R.layout.activity_alternative_phone);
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

    /**
     * Entry points for callers; the builder targets this generated class rather than the annotated
     * base.
     */
    public static AlternativePhoneActivity_.IntentBuilder_ getIntentBuilder(Context context) {
        return new AlternativePhoneActivity_.IntentBuilder_(context);
    }

    public static AlternativePhoneActivity_.IntentBuilder_ getIntentBuilder(android.support.v4.app.Fragment fragment) {
        return new AlternativePhoneActivity_.IntentBuilder_(fragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only below ECLAIR is back handled by hand here; the call then continues to the base key
        // handling either way.
        if ((SdkVersionHelper.getSdkInt()< android.os.Build.VERSION_CODES.ECLAIR)&&(keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Fields stay null if the layout lacks the id, which the null check on the button guards
        // for the click hook.
        noHouseView = ((NotBindHouseView) hasViews.findViewById(R.id.rl_nohouse));
        addButton = ((Button) hasViews.findViewById(R.id.btn_add_alternative));
        addressDropDown = ((TextDropDownListView) hasViews.findViewById(R.id.txt_address));
        contentLayout = ((RelativeLayout) hasViews.findViewById(R.id.rl_content));
        listView = ((ListView) hasViews.findViewById(R.id.lv));
        if (addButton!= null) {
            addButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    // Forwards the view so onAddClick's id check passes.
                    AlternativePhoneActivity_.this.onAddClick(view);
                }
            });
        }
        // Runs only after all fields are set, since initView's title setup and later callbacks use
        // them.
        initView();
    }

    @Override
    public void hidProgress() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                AlternativePhoneActivity_.super.hidProgress();
            }
        });
    }

    @Override
    public void showTips(final String msg) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                AlternativePhoneActivity_.super.showTips(msg);
            }
        });
    }

    @Override
    public void showMsg(final String msg) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                AlternativePhoneActivity_.super.showMsg(msg);
            }
        });
    }

    /**
     * Posting means pstnList is read when the Runnable runs, not when the query callback made the
     * call.
     */
    @Override
    public void showPstnList() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                AlternativePhoneActivity_.super.showPstnList();
            }
        });
    }

    @Override
    public void refreshAdapter() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                AlternativePhoneActivity_.super.refreshAdapter();
            }
        });
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<AlternativePhoneActivity_.IntentBuilder_>
    {

        /**
         * Set only by the Fragment constructor; when set, the result goes back to that fragment
         * instead of its activity.
         */
        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, AlternativePhoneActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), AlternativePhoneActivity_.class);
            fragment_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            if (fragment_ != null) {
                fragment_.startActivityForResult(intent, requestCode);
            } else {
                super.startForResult(requestCode);
            }
        }

    }

}
