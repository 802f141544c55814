/*
 * Subclass of TalkbackSettingsActivity that binds its layout views and moves some UI calls onto
 * the main thread, using AndroidAnnotations' HasViews and OnViewChangedListener contract. onCreate
 * makes this instance's notifier current while super.onCreate runs, puts the previous one back,
 * and then sets the content view. Every setContentView override fires the notifier, which calls
 * onViewChanged; that method looks up eight views and then calls setupViews. showMsg, showTips and
 * hidProgress post the parent's implementation to a main-looper Handler. IntentBuilder_ starts
 * this activity from a Context or from a Fragment.
 */
package com.galnovo.tygsmart.ui.personalcenter.talkbacksetting;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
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

public final class TalkbackSettingsActivity_ extends TalkbackSettingsActivity
        implements HasViews, OnViewChangedListener {


    /**
     * Holds the listeners registered during onCreate and notifies them each time a content view is
     * set.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /** HasViews asks for the plain findViewById; the platform's is generic. */
    public android.view.View findViewById(int id) {
        return super.findViewById(id);
    }
    private Handler handler_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // While this notifier is current, the static registration below, and any made inside
        // super.onCreate, attach to this instance; restoring the previous notifier afterwards
        // leaves the global state as it was.
        OnViewChangedNotifier previousNotifier =
                OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        registerViewListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after the notifier is restored, but the override below notifies the
        // field directly, so onViewChanged and setupViews still run.
        setContentView(R.layout.activity_talkbacksettings);
    }

    /**
     * The bundle is not used; this only registers the activity as a listener on whichever notifier
     * is current.
     */
    private void registerViewListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying after super.setContentView lets onViewChanged find views in the hierarchy that
        // was just installed.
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

    public static IntentBuilder_ intentBuilder(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intentBuilder(Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // onBackPressed exists from API level 5, and the platform does not dispatch to it on older
        // SDKs. There, the first non-repeated back press is forwarded by hand, and the event still
        // goes on to super.
        if ((SdkVersionHelper.getSdkInt() < android.os.Build.VERSION_CODES.ECLAIR) && (keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each cast assumes the layout declares that id with that widget type. A missing id leaves
        // the field null, and another widget type throws ClassCastException. setupViews runs last
        // so that every field is assigned before it runs.
        nfcLayout = ((LinearLayout) hasViews.findViewById(R.id.linearLayout_nfc));
        pstnLayout = ((LinearLayout) hasViews.findViewById(R.id.linearLayout_pstn));
        familyPhoneLayout = ((LinearLayout) hasViews.findViewById(R.id.linearLayout_familyphonemnt));
        callSettingLayout = ((LinearLayout) hasViews.findViewById(R.id.linearLayout_callsetting));
        noDisturbingLayout = ((LinearLayout) hasViews.findViewById(R.id.linearLayout_nodisturbing));
        mobileHostText = (TextView) hasViews.findViewById(R.id.txt_mobilehost);
        indoorUnitLayout = ((LinearLayout) hasViews.findViewById(R.id.vdoorField));
        noDisturbingTelLayout = ((LinearLayout) hasViews.findViewById(R.id.linearLayout_nodisturbing_tel));
        setupViews();
    }

    @Override
    public void showMsg(final String msg) {
        // The call is posted even from the main thread, so the parent's method runs on a later
        // loop pass rather than inline.
        handler_.post(new Runnable() {
            @Override
            public void run() {
                TalkbackSettingsActivity_.super.showMsg(msg);
            }
        });
    }

    @Override
    public void showTips(final String msg) {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                TalkbackSettingsActivity_.super.showTips(msg);
            }
        });
    }

    @Override
    public void hidProgress() {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                TalkbackSettingsActivity_.super.hidProgress();
            }
        });
    }

    {
        // Instance initializers run before any constructor body, so the handler exists before
        // onCreate or any posting method can be called.
        handler_ = new Handler(Looper.getMainLooper());
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {

        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, TalkbackSettingsActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's host activity serves as the Context, and the fragment is kept so
            // startForResult can route through it.
            super(fragment.getActivity(), TalkbackSettingsActivity_.class);
            fragment_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // Starting through the fragment delivers the result to the fragment's
            // onActivityResult. Without a fragment, the builder starts the activity from its
            // Context.
            if (fragment_ != null) {
                fragment_.startActivityForResult(intent, requestCode);
            } else {
                super.startForResult(requestCode);
            }
        }

    }

}
