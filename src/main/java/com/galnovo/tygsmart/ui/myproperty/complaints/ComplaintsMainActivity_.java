/*
 * Subclass of ComplaintsMainActivity that binds its views and wires their clicks once a layout is
 * set, and runs three UI calls on the main thread. onCreate makes viewChangedNotifier the current
 * notifier while this activity registers itself and the parent's onCreate runs, then restores the
 * previous one. Each setContentView variant then fires that notifier, which calls onViewChanged to
 * look up the views, attach the date click and call setupViews. IntentBuilder_ builds launch
 * intents and sends results back to a support Fragment when it was built from one.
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
import android.widget.ImageButton;
import android.widget.TextView;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.ui.widget.DropDownView;
import com.galnovo.tygsmart.ui.widget.listView.PullListView;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ComplaintsMainActivity_
  extends ComplaintsMainActivity
  implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier; listeners registered while it is the current notifier are called back
     * from every setContentView below.
     */
    private final OnViewChangedNotifier viewChangedNotifier = new OnViewChangedNotifier();

    /** HasViews asks for the plain findViewById; the platform's is generic. */
    public android.view.View findViewById(int id) {
        return super.findViewById(id);
    }
    private Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier it displaces, so it can be put back once the
        // parent's onCreate has finished.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier);
        // Registers this activity on viewChangedNotifier, which is the current notifier at this
        // point; registering after the restore on the next lines would attach it to the wrong
        // notifier.
        registerListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after super.onCreate, so the view fields are still null for the whole of the
        // parent's onCreate and are only filled when this call reaches onViewChanged.
        setContentView(R.layout.activity_complaints_main);
    }

    private void registerListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewChangedNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewChangedNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewChangedNotifier.notifyViewChanged(this);
    }

    public static ComplaintsMainActivity_ .IntentBuilder_ intent(Context context) {
        return new ComplaintsMainActivity_ .IntentBuilder_(context);
    }

    public static ComplaintsMainActivity_ .IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new ComplaintsMainActivity_ .IntentBuilder_(supportFragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only on platform versions below ECLAIR is a first (non-repeated) back press routed to
        // onBackPressed here; later versions reach it through the platform itself. The key still
        // goes to super either way.
        if (SdkVersionHelper.getSdkInt()< android.os.Build.VERSION_CODES.ECLAIR) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (event.getRepeatCount() == 0) {
                    this.onBackPressed();
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup yields null when the layout lacks that id, and a ClassCastException when the
        // view has another type.
        filterButton = ((ImageButton) hasViews.findViewById(R.id.imageButton));
        replyTypeDropDown = ((DropDownView) hasViews.findViewById(R.id.ddv_reply_type));
        dateText = ((TextView) hasViews.findViewById(R.id.tv_date));
        evaluateStateDropDown = ((DropDownView) hasViews.findViewById(R.id.ddv_evaluate_state));
        pullListView = ((PullListView) hasViews.findViewById(R.id.pl_detail_list));
        currentStateDropDown = ((DropDownView) hasViews.findViewById(R.id.ddv_current_state));
        {
            View view = hasViews.findViewById(R.id.ll_date);
            // A layout without ll_date simply gets no date-picker click instead of failing.
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        ComplaintsMainActivity_.this.showDatePicker();
                    }

                });
            }
        }
        // Called last, so setupViews can rely on every field above having been assigned.
        setupViews();
    }

    @Override
    public void hidProgress() {
        // Posting makes this callable from any thread; the parent's hidProgress runs later on the
        // main looper, not before this method returns.
        handler.post(new Runnable() {


            @Override
            public void run() {
                ComplaintsMainActivity_.super.hidProgress();
            }

        });
    }

    @Override
    public void showMsg(final String msg) {
        handler.post(new Runnable() {


            @Override
            public void run() {
                // Outer-class super call reaches the parent's showMsg; a plain call would re-enter
                // this override and post forever.
                ComplaintsMainActivity_.super.showMsg(msg);
            }

        });
    }

    @Override
    public void showTips(final String msg) {
        handler.post(new Runnable() {


            @Override
            public void run() {
                ComplaintsMainActivity_.super.showTips(msg);
            }

        });
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<ComplaintsMainActivity_ .IntentBuilder_>
    {

        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, ComplaintsMainActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // Uses the fragment's host activity as the context, so the fragment must already be
            // attached when the builder is made.
            super(fragment.getActivity(), ComplaintsMainActivity_.class);
            fragment_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // With a fragment, the result is delivered to that fragment's onActivityResult instead
            // of the activity's.
            if (fragment_ != null) {
                fragment_.startActivityForResult(intent, requestCode);
            } else {
                super.startForResult(requestCode);
            }
        }

    }

}
