/*
 * Subclass that carries out the view binding and threading declared by the annotations on
 * MediaSettingActivity. During onCreate it registers itself with its own OnViewChangedNotifier,
 * and every setContentView call then fires that notifier. That calls onViewChanged, which looks up
 * the fields, attaches the row click handler and runs initTitle. A nested IntentBuilder_ starts
 * this screen from a Context or a support Fragment, and hidProgress, showTips and showMsg are
 * re-posted to a main-looper Handler.
 */
package com.galnovo.tygsmart.ui.personalcenter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnovo.tygsmart.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MediaSettingActivity_ extends MediaSettingActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /** HasViews asks for the plain findViewById; the platform's is generic. */
    public android.view.View findViewById(int id) {
        return super.findViewById(id);
    }
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this activity's notifier as the current one while init_ and super.onCreate run,
        // so the listener registration lands on it; the earlier notifier is put back right after.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Only content set after that registration reaches onViewChanged, which is why the layout
        // is set last.
        setContentView(R.layout.activity_media_setting);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView overload notifies the listeners, so views are rebound whenever the
        // content is replaced.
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

    public static MediaSettingActivity_ .IntentBuilder_ intent(Context context) {
        return new MediaSettingActivity_ .IntentBuilder_(context);
    }

    public static MediaSettingActivity_ .IntentBuilder_ intent(android.support.v4.app.Fragment fragment) {
        return new MediaSettingActivity_ .IntentBuilder_(fragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On platforms older than ECLAIR, the first back key press (repeat count 0) is routed to
        // onBackPressed by hand, and the event still goes on to the superclass.
        if ((SdkVersionHelper.getSdkInt()< android.os.Build.VERSION_CODES.ECLAIR)&&(keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    public void onViewChanged(HasViews hasViews) {
        // Casts whatever the layout holds under these ids; an id missing from the layout leaves
        // its field null.
        resolutionLayout = ((LinearLayout) hasViews.findViewById(R.id.chatReslutionField));
        resolutionText = ((TextView) hasViews.findViewById(R.id.chatReslution));
        {
            View view = hasViews.findViewById(R.id.chatReslutionField);
            // The click handler is attached only if the row exists, and it forwards to
            // showResolutionDialog.
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        MediaSettingActivity_ .this.showResolutionDialog();
                    }

                }

                );
            }
        }
        // Runs the @AfterViews method last, once all fields above are assigned.
        initTitle();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<MediaSettingActivity_ .IntentBuilder_ >
    {

        private android.support.v4.app.Fragment fragment;

        public IntentBuilder_(Context context) {
            super(context, MediaSettingActivity_.class);
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            // The fragment's activity supplies the Context, and the fragment is kept so
            // startForResult can deliver the result to the fragment instead of the activity.
            super(fragment.getActivity(), MediaSettingActivity_.class);
            this.fragment = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            if (fragment!= null) {
                fragment.startActivityForResult(intent, requestCode);
            } else {
                super.startForResult(requestCode);
            }
        }

    }

    @Override
    public void hidProgress() {
        // Posting to the main looper lets these calls come from any thread; the inherited method
        // runs later on the main thread, even when the caller is already on it.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                MediaSettingActivity_.super.hidProgress();
            }

        }

        );
    }

    @Override
    public void showTips(final String str) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                MediaSettingActivity_.super.showTips(str);
            }

        }

        );
    }

    @Override
    public void showMsg(final String msg) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                MediaSettingActivity_.super.showMsg(msg);
            }

        }

        );
    }

}
