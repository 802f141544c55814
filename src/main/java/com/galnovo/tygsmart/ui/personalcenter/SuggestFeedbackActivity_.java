/*
 * Subclass of SuggestFeedbackActivity that supplies the view binding and click wiring its
 * annotations describe. onCreate registers this activity with its own OnViewChangedNotifier. The
 * setContentView that follows triggers onViewChanged, which fills the view fields, attaches the
 * age and sex click listeners and then calls initViews. showTips, showMsg and hidProgress are
 * re-posted to the main looper, and IntentBuilder_ starts the screen from a Context or a Fragment.
 */
package com.galnovo.tygsmart.ui.personalcenter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.ui.widget.NoEmojiEditText;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SuggestFeedbackActivity_
    extends SuggestFeedbackActivity
    implements HasViews, OnViewChangedListener
{


    /**
     * Receives the registration made in init_ and is notified by every setContentView overload.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /** HasViews asks for the plain findViewById; the platform's is generic. */
    public android.view.View findViewById(int id) {
        return super.findViewById(id);
    }
    /**
     * Bound to the main looper, so runnables posted here always run on the main thread.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is swapped in only around init_ and super.onCreate, so the
        // registration lands in this activity's notifier; the previous one is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Content is set after super.onCreate; until this call the view fields are null and
        // initViews has not run.
        setContentView(R.layout.activity_suggest_feedback);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each overload notifies after the content is replaced, so a later setContentView rebinds
        // the fields and runs initViews again, rebuilding the greeting list.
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

    public static SuggestFeedbackActivity_.IntentBuilder_ intent(Context context) {
        return new SuggestFeedbackActivity_.IntentBuilder_(context);
    }

    public static SuggestFeedbackActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new SuggestFeedbackActivity_.IntentBuilder_(fragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On SDK levels below ECLAIR a first back-key press is routed to onBackPressed; the event
        // still goes on to super.onKeyDown.
        if (SdkVersionHelper.getSdkInt() < android.os.Build.VERSION_CODES.ECLAIR && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Casts must match the layout's widget types; an id missing from the layout leaves the
        // field null.
        ageButton = ((Button) hasViews.findViewById(R.id.ageBtn));
        sendButton = ((TextView) hasViews.findViewById(R.id.btn_send));
        inputEditText = ((NoEmojiEditText) hasViews.findViewById(R.id.chat_text_input));
        sexButton = ((Button) hasViews.findViewById(R.id.sexBtn));
        listView = ((ListView) hasViews.findViewById(R.id.listview));
        {
            View view = hasViews.findViewById(R.id.ageBtn);
            // Listeners are attached only to views that exist; the send button is not wired here
            // because setupChat attaches sendClickListener itself.
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        SuggestFeedbackActivity_.this.showAgeDialog();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.sexBtn);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        SuggestFeedbackActivity_.this.showSexDialog();
                    }

                }
                );
            }
        }
        // Runs last, after every field is assigned, since setupChat uses sendButton, listView and
        // inputEditText.
        initViews();
    }

    @Override
    public void showTips(final String message) {
        // Posting defers the call even when already on the main thread, so the tip appears after
        // this method returns.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                SuggestFeedbackActivity_.super.showTips(message);
            }

        }
        );
    }

    @Override
    public void showMsg(final String msg) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                SuggestFeedbackActivity_.super.showMsg(msg);
            }

        }
        );
    }

    @Override
    public void hidProgress() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                SuggestFeedbackActivity_.super.hidProgress();
            }

        }
        );
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<SuggestFeedbackActivity_.IntentBuilder_>
    {

        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, SuggestFeedbackActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // Uses the fragment's activity as context, so the fragment must be attached when the
            // builder is created.
            super(fragment.getActivity(), SuggestFeedbackActivity_.class);
            fragment_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // With a fragment, the result goes to the fragment's onActivityResult; otherwise the
            // builder's default start is used.
            if (fragment_ != null) {
                fragment_.startActivityForResult(intent, requestCode);
            } else {
                super.startForResult(requestCode);
            }
        }

    }

}
