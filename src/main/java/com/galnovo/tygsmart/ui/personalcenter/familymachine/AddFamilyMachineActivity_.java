/*
 * Subclass that wires up AddFamilyMachineActivity at runtime: it binds the annotated view fields,
 * attaches the click handler, then calls initViews once the layout is set. onCreate routes
 * listener registration into this instance's notifier, so each setContentView call fires
 * onViewChanged. showTips, hidProgress and showMsg are re-posted to the main looper, which lets
 * the parent's network callbacks call them from any thread. IntentBuilder_ builds intents for this
 * class and can start it from a Fragment so the result returns there.
 */
package com.galnovo.tygsmart.ui.personalcenter.familymachine;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.ui.widget.NoEmojiEditText;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AddFamilyMachineActivity_
    extends AddFamilyMachineActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Holds this activity as its only listener; setContentView uses it to trigger onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /** HasViews asks for the plain findViewById; the platform's is generic. */
    public android.view.View findViewById(int id) {
        return super.findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // registerOnViewChangedListener in init_ goes to whichever notifier is current, so this
        // swap sends the registration to onViewChangedNotifier_; the previous notifier is restored
        // after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after the parent's onCreate, so the views exist only from here on, and
        // this call is what runs onViewChanged.
        setContentView(R.layout.fragment_family);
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

    public static AddFamilyMachineActivity_.IntentBuilder_ intentFor(Context context) {
        return new AddFamilyMachineActivity_.IntentBuilder_(context);
    }

    public static AddFamilyMachineActivity_.IntentBuilder_ intentFor(Fragment fragment) {
        return new AddFamilyMachineActivity_.IntentBuilder_(fragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only below API level ECLAIR is a first back-key press turned into onBackPressed; on
        // later versions the key passes straight to super.
        if ((SdkVersionHelper.getSdkInt() < android.os.Build.VERSION_CODES.ECLAIR)&&(keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // deviceIdEditText is bound to the view with ID edtTxt_phone, which differs from the field
        // name; a layout change must keep these IDs.
        addressView = ((TextView) hasViews.findViewById(R.id.tv_addrs));
        deviceIdEditText = ((EditText) hasViews.findViewById(R.id.edtTxt_phone));
        remarkEditText = ((NoEmojiEditText) hasViews.findViewById(R.id.edtTxt_remark));
        {
            // A missing view is skipped, so that control has no click listener rather than causing
            // a crash.
            View view = hasViews.findViewById(R.id.tv_addrs);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        AddFamilyMachineActivity_.this.onViewClick(view);
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.btn_add);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        AddFamilyMachineActivity_.this.onViewClick(view);
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.btn_scan);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        AddFamilyMachineActivity_.this.onViewClick(view);
                    }

                }
                );
            }
        }
        // initViews runs last because it adds watchers to fields that are only assigned above.
        initViews();
    }

    /**
     * Posting through the main-looper handler means these three calls always run later on the UI
     * thread, even when called from it, so a toast may appear after the caller returns.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void showTips(final String msg) {
         mainHandler.post(new Runnable(){

            @Override
            public void run() {
                AddFamilyMachineActivity_.super.showTips(msg);
            }
        });
    }

    @Override
    public void hidProgress() {
         mainHandler.post(new Runnable(){

            @Override
            public void run() {
                AddFamilyMachineActivity_.super.hidProgress();
            }
        });
    }

    @Override
    public void showMsg(final String msg) {
         mainHandler.post(new Runnable(){

            @Override
            public void run() {
                AddFamilyMachineActivity_.super.showMsg(msg);
            }
        });
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<AddFamilyMachineActivity_.IntentBuilder_>
    {

        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, AddFamilyMachineActivity_.class);
        }

        /**
         * fragment.getActivity() must be non-null here or the intent cannot be built.
         */
        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), AddFamilyMachineActivity_.class);
            fragment_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // With a fragment, startActivityForResult goes through it so the result returns to the
            // fragment rather than its activity.
            if (fragment_!= null) {
                fragment_.startActivityForResult(intent, requestCode);
            } else {
                super.startForResult(requestCode);
            }
        }

    }

}
