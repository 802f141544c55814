/*
 * Concrete subclass of FamilyTelMntActivity that sets the layout, binds the annotated view fields
 * and moves UI work onto the main thread. onCreate swaps in this instance's notifier and registers
 * itself. Each setContentView overload then notifies it, and onViewChanged looks up the views and
 * calls initViews. The @UiThread methods and message helpers are overridden to post the superclass
 * call to a main-looper Handler. IntentBuilder_ builds intents for this class from a Context or a
 * support Fragment.
 */
package com.galnovo.tygsmart.ui.personalcenter.talkbacksetting;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnovo.tygsmart.R;

import java.util.List;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FamilyTelMntActivity_ extends FamilyTelMntActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /** HasViews asks for the plain findViewById; the platform's is generic. */
    public android.view.View findViewById(int id) {
        return super.findViewById(id);
    }
    /**
     * Bound to the main looper, so the runnables posted by the overrides below run on the UI
     * thread, whichever thread calls them.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is put back after super.onCreate, so only registrations made
        // during init_ and the superclass's onCreate reach this instance's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout here fires onViewChanged, so initViews has run by the time onResume
        // starts loading the list.
        setContentView(R.layout.activity_familytelmnt);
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

    public static FamilyTelMntActivity_.IntentBuilder_ intentBuilder(Context context) {
        return new FamilyTelMntActivity_.IntentBuilder_(context);
    }

    public static FamilyTelMntActivity_.IntentBuilder_ intentBuilder(android.support.v4.app.Fragment supportFragment) {
        return new FamilyTelMntActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Below ECLAIR the back key is sent to onBackPressed by hand; on newer versions only the
        // default handling runs.
        if (SdkVersionHelper.getSdkInt()< android.os.Build.VERSION_CODES.ECLAIR) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                onBackPressed();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The fields are filled before initViews, which uses bottomLayout and later relies on
        // listView and the layouts in refreshList.
        emptyLayout = ((RelativeLayout) hasViews.findViewById(R.id.rl_nothing));
        headerLayout = ((RelativeLayout) hasViews.findViewById(R.id.rl_header));
        bottomLayout = ((RelativeLayout) hasViews.findViewById(R.id.rl_bottom));
        listView = ((ListView) hasViews.findViewById(R.id.lv_tels));
        mobileHostText = ((TextView) hasViews.findViewById(R.id.txt_mobilehost));
        initViews();
    }

    @Override
    public void showMsg(final String message) {
        // Posting even from the main thread means the message appears after the current callback
        // returns, not during it.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                FamilyTelMntActivity_.super.showMsg(message);
            }
        });
    }

    @Override
    public void showTips(final String message) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                FamilyTelMntActivity_.super.showTips(message);
            }
        });
    }

    @Override
    public void hidProgress() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                FamilyTelMntActivity_.super.hidProgress();
            }
        });
    }

    @Override
    public void handleDeleted(final List<String> deleted) {
        // The deletion outcome, either ending the session or reloading, is handled on the UI
        // thread after the network callback has returned.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                FamilyTelMntActivity_.super.handleDeleted(deleted);
            }
        });
    }

    @Override
    public void refreshList() {
        // refreshList always runs on the UI thread, so the adapter is swapped there and not on the
        // thread that completed the load.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                FamilyTelMntActivity_.super.refreshList();
            }
        });
    }

    @Override
    public void showHint(final String message) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                FamilyTelMntActivity_.super.showHint(message);
            }
        });
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<FamilyTelMntActivity_.IntentBuilder_>
    {

        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, FamilyTelMntActivity_.class);
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), FamilyTelMntActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // When built from a fragment, the result goes to the fragment's onActivityResult;
            // otherwise the Context path of ActivityIntentBuilder starts the activity.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                super.startForResult(requestCode);
            }
        }

    }

}
