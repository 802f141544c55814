/*
 * Subclass that gives AddComplaintsActivity its layout, binds its views and runs three UI methods
 * on the main thread. onCreate registers the activity with its own notifier while the parent's
 * onCreate runs, then sets activity_add_complaints. Each setContentView overload fires that
 * notifier, so onViewChanged binds the picture grid, description field and voice grid and calls
 * setupViews. IntentBuilder_ starts the activity from a context or from a fragment.
 */
package com.galnovo.tygsmart.ui.myproperty.complaints;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.ui.widget.NoEmojiEditText;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AddComplaintsActivity_ extends AddComplaintsActivity
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();

    /** HasViews asks for the plain findViewById; the platform's is generic. */
    public android.view.View findViewById(int id) {
        return super.findViewById(id);
    }

    /**
     * Bound to the main looper, so the posted calls below run on the UI thread whichever thread
     * calls them.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this activity's notifier only for the parent's onCreate, keeping the previous
        // one so it can be restored.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
        registerListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
        // Runs after the previous notifier is restored, yet notification still reaches this
        // activity because setContentView uses the instance field viewChangedNotifier_, where it
        // was registered above.
        setContentView(R.layout.activity_add_complaints);
    }

    private void registerListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Any later setContentView call also re-binds the fields and runs setupViews again.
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

    public static IntentBuilder_ intentBuilder(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intentBuilder(Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only below ECLAIR is a first, non-repeated back press sent to onBackPressed; the event
        // still goes to super in every case, and super's result is returned.
        if (SdkVersionHelper.getSdkInt() < android.os.Build.VERSION_CODES.ECLAIR) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                onBackPressed();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        pictureGrid = (GridView) hasViews.findViewById(R.id.gv_picture);
        descriptionEdit = (NoEmojiEditText) hasViews.findViewById(R.id.ed_description);
        voiceGrid = (GridView) hasViews.findViewById(R.id.gv_voice);
        // setupViews runs after all three views are bound, so it can use them.
        setupViews();
    }

    @Override
    public void hidProgress() {
        // post always queues, so even a call made on the main thread runs later, not before this
        // method returns; the same holds for showMsg and showTips.
        handler_.post(new Runnable() {
            @Override
            public void run() {
                AddComplaintsActivity_.super.hidProgress();
            }
        });
    }

    @Override
    public void showMsg(final String msg) {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                AddComplaintsActivity_.super.showMsg(msg);
            }
        });
    }

    @Override
    public void showTips(final String tips) {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                AddComplaintsActivity_.super.showTips(tips);
            }
        });
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<IntentBuilder_> {

        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, AddComplaintsActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity serves as the context; the fragment is kept so a result can
            // be routed back to it.
            super(fragment.getActivity(), AddComplaintsActivity_.class);
            fragment_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            if (fragment_ != null) {
                // Starting through the fragment makes the result arrive in the fragment's
                // onActivityResult rather than only in the activity's.
                fragment_.startActivityForResult(intent, requestCode);
            } else {
                super.startForResult(requestCode);
            }
        }

    }
}
