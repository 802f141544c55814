/*
 * Extends CancelBillActivity to bind its views once a layout is set, run three UI helpers on the
 * main thread, and build launch intents. In onCreate it makes its own notifier the current one,
 * registers itself as a listener, runs the parent's onCreate, puts the earlier notifier back and
 * then sets the layout. Each setContentView overload fires the notifier, which calls onViewChanged
 * to fill the view fields and then initPage. showTips, showMsg and hidProgress post the parent's
 * version to a main-looper handler. IntentBuilder_ launches the screen from a Context or a
 * Fragment.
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
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.ui.widget.list.ScrollListView;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CancelBillActivity_ extends CancelBillActivity
    implements HasViews, OnViewChangedListener {

    /**
     * Owned by this instance; the listeners that notifyViewChanged later calls are the ones that
     * registered while this was the current notifier, including this activity in init_.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /** HasViews asks for the plain findViewById; the platform's is generic. */
    public android.view.View findViewById(int id) {
        return super.findViewById(id);
    }

    /**
     * Bound to the main looper, so posted work runs on the UI thread in a later message, even when
     * the caller is already on that thread.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier that was current before, so it can be restored once
        // init_ and the parent's onCreate have registered their listeners here.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set last, so the view fields are still null during the parent's onCreate.
        // They are filled, and initPage runs, only when this call fires the notifier.
        setContentView(R.layout.activity_cancel_bill);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notify only after the parent has installed the layout, so findViewById in onViewChanged
        // can see the new views; the other two overloads do the same.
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

    public static CancelBillActivity_.IntentBuilder_ intentBuilder(Context context) {
        return new CancelBillActivity_.IntentBuilder_(context);
    }

    public static CancelBillActivity_.IntentBuilder_ intentBuilder(Fragment fragment) {
        return new CancelBillActivity_.IntentBuilder_(fragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Below ECLAIR the back key is turned into onBackPressed here by hand, only for the first
        // press (repeat count 0); the event still goes on to the parent either way.
        if ((SdkVersionHelper.getSdkInt() < android.os.Build.VERSION_CODES.ECLAIR)
            && (keyCode == KeyEvent.KEYCODE_BACK)
            && (event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup is cast to its field's type. An id missing from the layout leaves its field
        // null, and a view of another type throws ClassCastException.
        voiceHint = ((TextView) hasViews.findViewById(R.id.tv_voice_hint));
        evaluateContent = ((TextView) hasViews.findViewById(R.id.tv_evaluate_content));
        infoState = ((TextView) hasViews.findViewById(R.id.tv_info_state));
        imageA = ((ImageView) hasViews.findViewById(R.id.A));
        imageB = ((ImageView) hasViews.findViewById(R.id.B));
        imageC = ((ImageView) hasViews.findViewById(R.id.C));
        imageD = ((ImageView) hasViews.findViewById(R.id.D));
        imageE = ((ImageView) hasViews.findViewById(R.id.E));
        imageF = ((ImageView) hasViews.findViewById(R.id.F));
        imageZ = ((ImageView) hasViews.findViewById(R.id.z));
        fiveImage = ((ImageView) hasViews.findViewById(R.id.iv_five));
        bookTime = ((TextView) hasViews.findViewById(R.id.tv_book_time));
        replyLayout = ((LinearLayout) hasViews.findViewById(R.id.ll_reply));
        scheduleList = ((ScrollListView) hasViews.findViewById(R.id.lv));
        infoNum = ((TextView) hasViews.findViewById(R.id.tv_info_num));
        scrollListHint = ((TextView) hasViews.findViewById(R.id.tv_scroll_list_view_hint));
        contentTitle = ((TextView) hasViews.findViewById(R.id.tv_content_title));
        bookTimeTitle = ((TextView) hasViews.findViewById(R.id.tv_book_time_title));
        infoDate = ((TextView) hasViews.findViewById(R.id.tv_info_date));
        contentInstruction = ((TextView) hasViews.findViewById(R.id.tv_content_instruction));
        imageHint = ((TextView) hasViews.findViewById(R.id.tv_image_hint));
        infoTitle = ((TextView) hasViews.findViewById(R.id.tv_info_title));
        evaluateLayout = ((LinearLayout) hasViews.findViewById(R.id.ll_evaluate));
        replyListView = ((ScrollListView) hasViews.findViewById(R.id.lv_reply));
        contentInstructionTitle = ((TextView) hasViews.findViewById(R.id.tv_content_instruction_title));
        voiceGrid = ((GridView) hasViews.findViewById(R.id.gv_voice));
        pictureGrid = ((GridView) hasViews.findViewById(R.id.gv_picture));
        // Runs after every field above is set, so initPage can use any of them.
        initPage();
    }

    @Override
    public void showTips(final String message) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                // The qualified super call is needed here: a plain showTips would reach this
                // override again and post itself without end.
                CancelBillActivity_.super.showTips(message);
            }
        });
    }

    @Override
    public void showMsg(final String message) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                CancelBillActivity_.super.showMsg(message);
            }
        });
    }

    @Override
    public void hidProgress() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                CancelBillActivity_.super.hidProgress();
            }
        });
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<CancelBillActivity_.IntentBuilder_> {

        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, CancelBillActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity becomes the intent's context, so the fragment must be
            // attached when the builder is made.
            super(fragment.getActivity(), CancelBillActivity_.class);
            fragment_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // With a fragment, the request goes through it, so the result comes back to the
            // fragment's onActivityResult and not the activity's.
            if (fragment_!= null) {
                fragment_.startActivityForResult(intent, requestCode);
            } else {
                super.startForResult(requestCode);
            }
        }

    }

}
