/*
 * This is the concrete activity that is launched for BindFeedbackActivity. It binds the layout's
 * views into the parent's fields, runs afterViews once those views exist, moves progress and
 * message calls onto the main thread, and offers an intent builder. onCreate first registers this
 * object with its own view-change notifier and runs the parent's onCreate. It then inflates the
 * layout, and that notification calls onViewChanged.
 */
package com.galnovo.tygsmart.ui.registerdoorguard;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galnovo.tygsmart.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BindFeedbackActivity_
    extends BindFeedbackActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Notifier owned by this activity. Every setContentView variant fires it, so onViewChanged
     * binds the views again after any layout change.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /** HasViews asks for the plain findViewById; the platform's is generic. */
    public android.view.View findViewById(int id) {
        return super.findViewById(id);
    }
    /**
     * Handler on the main looper. The overrides below post through it so the parent's UI calls run
     * on the main thread, whatever thread calls them.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only around super.onCreate, so the listener registration
        // lands on this activity's notifier; the previous global one is then restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        registerViewListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating here, after the parent's onCreate, is what triggers onViewChanged and
        // therefore afterViews.
        setContentView(R.layout.activity_bind_feedback);
    }

    private void registerViewListener(Bundle savedInstanceState) {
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

    public static BindFeedbackActivity_.IntentBuilder_ intentBuilder(Context context) {
        return new BindFeedbackActivity_.IntentBuilder_(context);
    }

    public static BindFeedbackActivity_.IntentBuilder_ intentBuilder(Fragment fragment) {
        return new BindFeedbackActivity_.IntentBuilder_(fragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only below the ECLAIR platform level is a first, non-repeated back press turned into
        // onBackPressed; the event still goes on to super in every case.
        if ((SdkVersionHelper.getSdkInt()< android.os.Build.VERSION_CODES.ECLAIR)&&(keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup is cast to TextView, so the layout must use these ids for TextViews.
        contentView = ((TextView) hasViews.findViewById(R.id.textView));
        resultView = ((TextView) hasViews.findViewById(R.id.tv_result));
        dateView = ((TextView) hasViews.findViewById(R.id.tv_date));
        titleView = ((TextView) hasViews.findViewById(R.id.tv_title));
        // afterViews runs only after all four fields are set, so it may use any of them.
        afterViews();
    }

    @Override
    public void hidProgress() {
        // Posted rather than called directly, so the parent's hidProgress runs later on the main
        // thread, even when called from the main thread itself.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                BindFeedbackActivity_.super.hidProgress();
            }
        });
    }

    @Override
    public void showTips(final String str) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                BindFeedbackActivity_.super.showTips(str);
            }
        });
    }

    @Override
    public void showMsg(final String str) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                BindFeedbackActivity_.super.showMsg(str);
            }
        });
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<BindFeedbackActivity_.IntentBuilder_>
    {

        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, BindFeedbackActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // Uses the fragment's host activity as the context, so the fragment must be attached
            // when the builder is created.
            super(fragment.getActivity(), BindFeedbackActivity_.class);
            fragment_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // A builder created from a Fragment starts the activity through that fragment, so the
            // result is delivered to the fragment's onActivityResult; otherwise the
            // ActivityIntentBuilder default is used.
            if (fragment_!= null) {
                fragment_.startActivityForResult(intent, requestCode);
            } else {
                super.startForResult(requestCode);
            }
        }

    }

}
