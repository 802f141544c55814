/*
 * Subclass that is the activity actually started: it binds the views, then calls setupViews in the
 * parent. onCreate swaps in its own change notifier so that init_ registers this activity on it.
 * The later setContentView then notifies it, and onViewChanged fills the three annotated fields
 * before setupViews. The showTips, showMsg and hidProgress overrides re-post the parent's methods
 * onto the main looper. IntentBuilder_ builds intents aimed at this subclass, from either a
 * Context or a support Fragment.
 */
package com.galnovo.tygsmart.ui.myproperty;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.galnovo.tygsmart.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PorpertyEvalueActivity_
    extends PorpertyEvalueActivity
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
        // The static registration in init_ goes to whichever notifier is current, so this one is
        // swapped in around super.onCreate and the previous one is restored after it.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This call triggers onViewChanged and thus setupViews, so the views are ready by the end
        // of onCreate.
        setContentView(R.layout.activity_property_repair_evalue);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResId) {
        super.setContentView(layoutResId);
        // Every overload notifies, so setupViews runs once for each setContentView call.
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
     * Callers should start this subclass rather than the parent, because only this class binds the
     * views and calls setupViews.
     */
    public static PorpertyEvalueActivity_.IntentBuilder_ intentBuilder(Context context) {
        return new PorpertyEvalueActivity_.IntentBuilder_(context);
    }

    public static PorpertyEvalueActivity_.IntentBuilder_ intentBuilder(android.support.v4.app.Fragment supportFragment) {
        return new PorpertyEvalueActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Below ECLAIR, back-key presses are routed here to onBackPressed by hand, ignoring
        // auto-repeats; on newer versions only super handles the key.
        if (SdkVersionHelper.getSdkInt()< android.os.Build.VERSION_CODES.ECLAIR) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    if (event.getRepeatCount() == 0) {
                        onBackPressed();
                    }
                    break;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The ids must exist in the layout with these widget types, or the cast throws.
        ratingBar = ((RatingBar) hasViews.findViewById(R.id.rb_evalue));
        descriptionInput = ((EditText) hasViews.findViewById(R.id.ed_description));
        scoreText = ((TextView) hasViews.findViewById(R.id.tv_evalue));
        setupViews();
    }

    @Override
    public void showTips(final String msg) {
        // Posted, so the message appears on the main thread after the current work rather than
        // inline, from any calling thread.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                PorpertyEvalueActivity_.super.showTips(msg);
            }
        });
    }

    @Override
    public void hidProgress() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                PorpertyEvalueActivity_.super.hidProgress();
            }
        });
    }

    @Override
    public void showMsg(final String msg) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                PorpertyEvalueActivity_.super.showMsg(msg);
            }
        });
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<PorpertyEvalueActivity_.IntentBuilder_>
    {

        /**
         * Set only by the Fragment constructor; null when the builder came from a Context.
         */
        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, PorpertyEvalueActivity_.class);
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), PorpertyEvalueActivity_.class);
            fragment_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // With a fragment, the result is delivered to that fragment instead of its host
            // activity.
            if (fragment_!= null) {
                fragment_.startActivityForResult(intent, requestCode);
            } else {
                super.startForResult(requestCode);
            }
        }

    }

}
