/*
 * Sets up the appointment-repair screen: activity_appointment_repair is inflated, then the phone,
 * name and description inputs, the time, date, address, price and description texts, the picture
 * and voice grids and the send button are looked up into inherited fields. onCreate makes
 * viewChangedNotifier_ current just long enough for init_ to register this activity, then restores
 * the old notifier. The setContentView call afterwards triggers onViewChanged, which binds the
 * views, wires three click handlers and calls initViews. Feedback calls are posted to the main
 * thread, and IntentBuilder_ starts the screen.
 */
package com.galnovo.tygsmart.ui.myproperty.repair;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.ui.widget.NoEmojiEditText;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AppointmentRepairActivity_
  extends AppointmentRepairActivity
  implements HasViews, OnViewChangedListener
{

    /**
     * Per-activity notifier; only listeners registered while it was current, here this activity,
     * hear its notifyViewChanged.
     */
    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();

    /** HasViews asks for the plain findViewById; the platform's is generic. */
    public android.view.View findViewById(int id) {
        return super.findViewById(id);
    }
    /**
     * A handler on the main looper, independent of the constructing thread, used to move feedback
     * calls onto the UI thread.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier returned here is put back right after super.onCreate; registration in init_
        // must fall inside this window to attach to this activity's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflation happens after super.onCreate, so the view fields stay unset throughout the
        // parent's onCreate and are first filled by the onViewChanged call this triggers.
        setContentView(R.layout.activity_appointment_repair);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Whichever setContentView overload is used, the views are looked up again and the
        // listeners and initViews are applied anew.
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

    public static AppointmentRepairActivity_.IntentBuilder_ intent(Context context) {
        return new AppointmentRepairActivity_.IntentBuilder_(context);
    }

    public static AppointmentRepairActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment fragment) {
        return new AppointmentRepairActivity_.IntentBuilder_(fragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Before API level 5 (ECLAIR) the back key is not turned into onBackPressed by the
        // platform, so the first press is forwarded by hand; repeats from a held key are skipped
        // and super still sees the event.
        if (((SdkVersionHelper.getSdkInt()) < (android.os.Build.VERSION_CODES.ECLAIR))) {
            if (((keyCode) == (KeyEvent.KEYCODE_BACK))&&((event.getRepeatCount()) == 0)) {
                onBackPressed();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup gives null when the layout lacks that id; et_peopleName and ed_description
        // are cast to NoEmojiEditText, so the layout must use that widget for them.
        phoneEdit = ((EditText) hasViews.findViewById(R.id.et_phone));
        timeView = ((TextView) hasViews.findViewById(R.id.tv_time));
        sendButton = ((Button) hasViews.findViewById(R.id.btn_send));
        addressView = ((TextView) hasViews.findViewById(R.id.tv_address));
        dateView = ((TextView) hasViews.findViewById(R.id.tv_date));
        describeView = ((TextView) hasViews.findViewById(R.id.tv_describe));
        pictureGrid = ((GridView) hasViews.findViewById(R.id.gv_picture));
        voiceGrid = ((GridView) hasViews.findViewById(R.id.gv_voice));
        peopleNameEdit = ((NoEmojiEditText) hasViews.findViewById(R.id.et_peopleName));
        priceView = ((TextView) hasViews.findViewById(R.id.tv_price));
        descriptionEdit = ((NoEmojiEditText) hasViews.findViewById(R.id.ed_description));
        // Every handler below is attached only if its view was found: tv_time opens pickTime,
        // btn_send calls submit and tv_date opens pickDate.
        if (timeView!= null) {
            timeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppointmentRepairActivity_.this.pickTime();
                }

            }
            );
        }
        if (sendButton!= null) {
            sendButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppointmentRepairActivity_.this.submit();
                }

            }
            );
        }
        if (dateView!= null) {
            dateView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppointmentRepairActivity_.this.pickDate();
                }

            }
            );
        }
        // Runs after all lookups and listeners, so initViews can rely on the fields set above.
        initViews();
    }

    @Override
    public void hidProgress() {
        // The parent's hidProgress, showTips and showMsg are always queued on the main looper
        // rather than run inline, so callers on worker threads reach the UI thread and callers on
        // it see the effect after returning.
        handler_.post(new Runnable() {
            @Override
            public void run() {
                AppointmentRepairActivity_.super.hidProgress();
            }
        }
        );
    }

    @Override
    public void showTips(final String msg) {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                AppointmentRepairActivity_.super.showTips(msg);
            }
        }
        );
    }

    @Override
    public void showMsg(final String pContent) {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                AppointmentRepairActivity_.super.showMsg(pContent);
            }
        }
        );
    }

    /**
     * Intent builder aimed at this subclass; the fragment, when given, decides where a result is
     * delivered.
     */
    public static class IntentBuilder_
            extends ActivityIntentBuilder<AppointmentRepairActivity_.IntentBuilder_> {

        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, AppointmentRepairActivity_.class);
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            // Calls getActivity on the fragment, which needs the fragment to be attached to a host
            // at this point.
            super(fragment.getActivity(), AppointmentRepairActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // A fragment start routes the result to that fragment; without one the base builder
            // starts the activity from its context.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                super.startForResult(requestCode);
            }
        }

    }

}
