/*
 * Subclasses ExtensionActivity to bind its views and to push its UI helpers onto the main thread.
 * onCreate makes this instance's notifier the current one while the parent's onCreate runs, then
 * restores the previous notifier and sets the extension layout. Each setContentView overload fires
 * the notifier, which calls onViewChanged to bind the QR image, attach the tips click handler and
 * run initViews. showTips, showMsg and hidProgress post to a main-looper Handler, so callers on
 * any thread can use them. IntentBuilder_ starts the screen from a Context or a Fragment, and
 * sends results back to the fragment when one was given.
 */
package com.galnovo.tygsmart.ui.personalcenter.cloudintercom;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galnovo.tygsmart.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ExtensionActivity_ extends ExtensionActivity implements HasViews, OnViewChangedListener {

    /**
     * Per-instance notifier that holds the listeners registered while it is the current one; init_
     * registers this activity on it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /** HasViews asks for the plain findViewById; the platform's is generic. */
    public android.view.View findViewById(int id) {
        return super.findViewById(id);
    }
    /**
     * Handler bound to the main looper, so anything posted through it runs on the UI thread
     * whichever thread posted it.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier that was current, so it can be put back after the
        // parent's onCreate; registrations made in between go to this activity's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after the previous notifier is restored, but the override below still fires this
        // instance's notifier, so view binding happens here, after the parent's onCreate.
        setContentView(R.layout.activity_extension);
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

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Only below API level ECLAIR is back forwarded to onBackPressed by hand, and only
                // on the first press (repeat count 0). The default key handling still runs
                // afterwards in every case.
                if (SdkVersionHelper.getSdkInt() < android.os.Build.VERSION_CODES.ECLAIR && event.getRepeatCount() == 0) {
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
        // findViewById returns null when the layout lacks an id. Only txt_option_tips is checked before
        // use.
        qrCodeImage = (ImageView) hasViews.findViewById(R.id.imgView_qrcode);
        View view_txt_option_tips = hasViews.findViewById(R.id.txt_option_tips);
        if (view_txt_option_tips != null) {
            view_txt_option_tips.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onOtherWayClick();
                }
            });
        }
        // initViews runs last, once the image field and the click listener are in place.
        initViews();
    }

    @Override
    public void showTips(final String msg) {
        // Returns at once; the parent's showTips runs later on the main thread, so the tip is not
        // yet shown when this call returns.
        handler_.post(new Runnable() {
            @Override
            public void run() {
                ExtensionActivity_.super.showTips(msg);
            }
        });
    }

    @Override
    public void showMsg(final String msg) {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                ExtensionActivity_.super.showMsg(msg);
            }
        });
    }

    @Override
    public void hidProgress() {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                ExtensionActivity_.super.hidProgress();
            }
        });
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {

        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, ExtensionActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), ExtensionActivity_.class);
            fragment_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // A builder made from a Fragment starts the activity through that fragment, so
            // onActivityResult reaches the fragment and not its host activity.
            if (fragment_ != null) {
                fragment_.startActivityForResult(intent, requestCode);
            } else {
                super.startForResult(requestCode);
            }
        }

    }
}
