/*
 * Binds a device-list screen to its layout and moves its UI updates onto the main thread. onCreate
 * registers this activity on its own view-change notifier, and setContentView then fires that
 * notifier. The notifier calls onViewChanged, which looks up the view fields, attaches the
 * add-button click handler and calls initView. showTips, hidProgress, showMsg and showDeviceList
 * each post the parent's version to a main-looper Handler. IntentBuilder_ builds the Intent that
 * opens this class from a Context or a support Fragment.
 */
package com.galnovo.tygsmart.ui.personalcenter.familymachine;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.ui.widget.NotBindHouseView;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FamilyMachineActivity_
    extends FamilyMachineActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /** HasViews asks for the plain findViewById; the platform's is generic. */
    public android.view.View findViewById(int id) {
        return super.findViewById(id);
    }
    /**
     * Bound to the main looper, not the creating thread, so anything posted here runs on the UI
     * thread whatever thread posts it.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Making this instance's notifier the current static one lets
        // registerOnViewChangedListener inside init_ attach to onViewChangedNotifier_.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restores the earlier notifier so registrations made elsewhere afterwards do not attach
        // to this activity.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set only after super.onCreate, so the view fields are still null during
        // super.onCreate and are filled from this call on.
        setContentView(R.layout.activity_familymachine);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each layout change rebinds every view field, so a later setContentView replaces
        // references to the old views.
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

    public static FamilyMachineActivity_ .IntentBuilder_ intentBuilder(Context context) {
        return new FamilyMachineActivity_ .IntentBuilder_(context);
    }

    public static FamilyMachineActivity_ .IntentBuilder_ intentBuilder(Fragment fragment) {
        return new FamilyMachineActivity_ .IntentBuilder_(fragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // Only below ECLAIR, and only for the first back-key event (repeat count 0), is
        // onBackPressed called here; repeats 1, 2, … from holding the key are ignored.
        if ((SdkVersionHelper.getSdkInt()< Build.VERSION_CODES.ECLAIR)&&(keyCode == KeyEvent.KEYCODE_BACK)&&(keyEvent.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, keyEvent);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A missing id yields null, and an id bound to another widget type throws
        // ClassCastException.
        notBoundHouseView = ((NotBindHouseView) hasViews.findViewById(R.id.rl_nohouse));
        contentLayout = ((RelativeLayout) hasViews.findViewById(R.id.rl_content));
        deviceListView = ((ListView) hasViews.findViewById(R.id.lv));
        View view_btn_add_family_machine = hasViews.findViewById(R.id.btn_add_family_machine);
        if (view_btn_add_family_machine!= null) {
            view_btn_add_family_machine.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    FamilyMachineActivity_ .this.onAddClick(view);
                }

            }
            );
        }
        // Runs last so initView sees the fields assigned above.
        initView();
    }

    @Override
    public void showTips(final String tipString) {
        // Even on the main thread, posting defers the parent's call to a later message instead of
        // running it inside the caller.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                FamilyMachineActivity_ .super.showTips(tipString);
            }

        }
        );
    }

    @Override
    public void hidProgress() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                FamilyMachineActivity_ .super.hidProgress();
            }

        }
        );
    }

    @Override
    public void showMsg(final String msg) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                FamilyMachineActivity_ .super.showMsg(msg);
            }

        }
        );
    }

    @Override
    public void showDeviceList() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                FamilyMachineActivity_ .super.showDeviceList();
            }

        }
        );
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<FamilyMachineActivity_ .IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, FamilyMachineActivity_ .class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment must be attached, since its getActivity() supplies the Intent's
            // Context.
            super(fragment.getActivity(), FamilyMachineActivity_ .class);
            fragmentSupport_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // Starting through the fragment delivers the result to that fragment's
            // onActivityResult rather than the host activity's.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                super.startForResult(requestCode);
            }
        }

    }

}
