/*
 * Subclass of TestPushMessageActivity that carries out what the base class's annotations declare:
 * it sets the layout, looks up each annotated view by id, and then calls initListeners. onCreate
 * makes this instance's OnViewChangedNotifier the current notifier while the base onCreate runs,
 * and registers the activity with it. Each setContentView overload then fires that notifier, which
 * calls onViewChanged to bind the fields again. The showMsg, hidProgress and showTips overrides
 * pass the base behaviour to the main thread. IntentBuilder_ builds the intent that starts this
 * class, from a Context or from a support Fragment.
 */
package com.galnovo.tygsmart.ui.message;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.galnovo.tygsmart.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TestPushMessageActivity_ extends TestPushMessageActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Belongs to this instance. notifyViewChanged calls only the listeners that were registered
     * while this was the current notifier.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /** HasViews asks for the plain findViewById; the platform's is generic. */
    public android.view.View findViewById(int id) {
        return super.findViewById(id);
    }
    /**
     * Bound to the main looper, so Runnables posted from any thread run on the UI thread.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ must run while onViewChangedNotifier_ is current, so that the registration lands
        // on this instance's notifier. The previous notifier is put back after super.onCreate so
        // the swap does not outlast this call. The layout is set last, so the base onCreate never
        // sees bound views.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(com.galnovo.tygsmart.R.layout.activity_test_push);
    }

    /**
     * The bundle is not read. Registration goes to whichever notifier is current, which onCreate
     * has made onViewChangedNotifier_.
     */
    private void init_(Bundle ignore) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Each overload first lets the platform install the new content and then notifies. The
        // fields are then looked up again in the new hierarchy and initListeners runs again.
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
     * Static entry points for starting this activity. The Fragment form sends startForResult
     * through the fragment.
     */
    public static TestPushMessageActivity_.IntentBuilder_ intent(Context context) {
        return new TestPushMessageActivity_.IntentBuilder_(context);
    }

    public static TestPushMessageActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new TestPushMessageActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled only on platforms older than Eclair, and only for the first key-down
        // (repeat count 0), so repeats from a held key are ignored. Every key, back included,
        // still goes on to super.onKeyDown.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if ((SdkVersionHelper.getSdkInt()< android.os.Build.VERSION_CODES.ECLAIR)
                    && (event.getRepeatCount() == 0)) {
                    onBackPressed();
                }
                break;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Looks up every view in the current content, and an id missing from the layout leaves its
        // field null. initListeners runs last so that all buttons are assigned before listeners
        // are attached.
        mallOrderButton = ((Button) hasViews.findViewById(com.galnovo.tygsmart.R.id.btn_mall_order_msg));
        commPushEdit = ((EditText) hasViews.findViewById(com.galnovo.tygsmart.R.id.edit_test_comm_push));
        commPushButton = ((Button) hasViews.findViewById(com.galnovo.tygsmart.R.id.btn_test_comm_push));
        proPushButton = ((Button) hasViews.findViewById(com.galnovo.tygsmart.R.id.btn_test_pro_push));
        mallOrderEdit = ((EditText) hasViews.findViewById(com.galnovo.tygsmart.R.id.et_mall_order_msg));
        commPushTagButton = ((Button) hasViews.findViewById(com.galnovo.tygsmart.R.id.btn_test_comm_push_tag));
        logisticsMsgButton = ((Button) hasViews.findViewById(com.galnovo.tygsmart.R.id.btn_logistics_msg));
        commTagEdit = ((EditText) hasViews.findViewById(com.galnovo.tygsmart.R.id.edit_test_comm_tag));
        commDeleteTagButton = ((Button) hasViews.findViewById(com.galnovo.tygsmart.R.id.btn_test_comm_delete_tag));
        urgentLogButton = ((Button) hasViews.findViewById(com.galnovo.tygsmart.R.id.btn_urgent_log));
        logisticsMsgEdit = ((EditText) hasViews.findViewById(com.galnovo.tygsmart.R.id.et_logistics_msg));
        proPushEdit = ((EditText) hasViews.findViewById(com.galnovo.tygsmart.R.id.edit_test_pro_push));
        commTagText = ((TextView) hasViews.findViewById(com.galnovo.tygsmart.R.id.tv_comm_tag));
        sysPushButton = ((Button) hasViews.findViewById(com.galnovo.tygsmart.R.id.btn_test_sys_push));
        sysPushEdit = ((EditText) hasViews.findViewById(com.galnovo.tygsmart.R.id.edit_test_sys_push));
        mallCommodityButton = ((Button) hasViews.findViewById(com.galnovo.tygsmart.R.id.btn_mall_commodity_msg));
        mallCommodityEdit = ((EditText) hasViews.findViewById(com.galnovo.tygsmart.R.id.et_mall_commodity_msg));
        urgentLogEdit = ((EditText) hasViews.findViewById(com.galnovo.tygsmart.R.id.et_urgent_log));
        commDeleteTagEdit = ((EditText) hasViews.findViewById(com.galnovo.tygsmart.R.id.edit_test_comm_delete_tag));
        initListeners();
    }

    @Override
    public void showMsg(final String msg) {
        // Always posts rather than calling directly. Worker threads may call it, and even on the
        // UI thread the message shows only after the current message finishes.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                TestPushMessageActivity_.super.showMsg(msg);
            }

        });
    }

    @Override
    public void hidProgress() {
        // Same main-thread posting as showMsg.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                TestPushMessageActivity_.super.hidProgress();
            }

        });
    }

    @Override
    public void showTips(final String tips) {
        // Same main-thread posting as showMsg.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                TestPushMessageActivity_.super.showTips(tips);
            }

        });
    }

    /**
     * Builder for intents that start this activity. The Fragment constructor takes its context
     * from fragment.getActivity(), so the fragment must be attached when the builder is made.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<TestPushMessageActivity_.IntentBuilder_>
    {

        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, TestPushMessageActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), TestPushMessageActivity_.class);
            fragment_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // With a fragment, the request goes through Fragment.startActivityForResult so the
            // result returns to that fragment. Otherwise the base builder starts the activity from
            // its context.
            if (fragment_!= null) {
                fragment_.startActivityForResult(intent, requestCode);
            } else {
                super.startForResult(requestCode);
            }
        }

    }

}
