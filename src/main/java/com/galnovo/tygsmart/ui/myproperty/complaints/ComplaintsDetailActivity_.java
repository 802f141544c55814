/*
 * Binds the complaint detail screen's views and buttons once its layout is set, and runs three UI
 * callbacks on the main thread. During onCreate this instance's own notifier is made current so
 * the self-registration lands in it. Then the previous notifier is restored and the layout is set.
 * Each setContentView overload then fires onViewChanged, which looks up every view field, wires
 * the cancel and modify buttons and finally calls initViews. IntentBuilder_ starts the screen from
 * a Context or from a support Fragment.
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
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.ui.widget.ProgressStep;
import com.galnovo.tygsmart.ui.widget.listView.MyScrollListView;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ComplaintsDetailActivity_ extends ComplaintsDetailActivity
    implements HasViews, OnViewChangedListener {

  /**
   * Owned by this instance. Every setContentView overload notifies it, which is what delivers
   * onViewChanged.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /** HasViews asks for the plain findViewById; the platform's is generic. */
    public android.view.View findViewById(int id) {
        return super.findViewById(id);
    }
  /**
   * Bound to the main looper, so the posted hidProgress, showMsg and showTips bodies run on the UI
   * thread from whichever thread calls them.
   */
  private Handler handler_ = new Handler(Looper.getMainLooper());

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The static current notifier is swapped only around super.onCreate, so the registration at
    // the next line goes into this instance's notifier. Restoring the previous one keeps other
    // instances unaffected.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    registerViewListener(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Runs after super.onCreate, so the view fields are still unassigned while the superclass's
    // onCreate executes.
    setContentView(R.layout.activity_complaints_detail);
  }

  private void registerViewListener(Bundle savedInstanceState) {
    // Registers with whatever notifier is current, which at this point is the one installed in
    // onCreate; savedInstanceState is not read.
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // The notification comes after super so the views exist when onViewChanged looks them up; the
    // other two overloads follow the same order.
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

  public static ComplaintsDetailActivity_.IntentBuilder_ intent(Context context) {
    return new ComplaintsDetailActivity_.IntentBuilder_(context);
  }

  public static ComplaintsDetailActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment fragment) {
    return new ComplaintsDetailActivity_.IntentBuilder_(fragment);
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Only on SDKs older than ECLAIR is the first back-key press (repeat count 0) routed to
    // onBackPressed. The event still goes on to super in every case.
    if (((SdkVersionHelper.getSdkInt()< android.os.Build.VERSION_CODES.ECLAIR)
    &&(keyCode == KeyEvent.KEYCODE_BACK))
    &&(event.getRepeatCount() == 0)) {
      onBackPressed();
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // Each lookup can yield null if the layout lacks that id, and each cast assumes the layout
    // declares that widget type.
    tvVoiceHint = ((TextView) hasViews.findViewById(R.id.tv_voice_hint));
    tvScheduleHint = ((TextView) hasViews.findViewById(R.id.tv_scroll_list_view_hint));
    ivOne = ((ImageView) hasViews.findViewById(R.id.iv_one));
    ivThree = ((ImageView) hasViews.findViewById(R.id.iv_three));
    llReply = ((LinearLayout) hasViews.findViewById(R.id.ll_reply));
    gvVoice = ((GridView) hasViews.findViewById(R.id.gv_voice));
    tvComplaintRemark = ((TextView) hasViews.findViewById(R.id.tv_complaint_remark));
    tvCurrentState = ((TextView) hasViews.findViewById(R.id.tv_current_state));
    mslvReply = ((MyScrollListView) hasViews.findViewById(R.id.mslv_reply));
    llEvaluate = ((LinearLayout) hasViews.findViewById(R.id.ll_evaluate));
    tvBillsNo = ((TextView) hasViews.findViewById(R.id.tv_bills_no));
        ivExtra1 = ((ImageView) hasViews.findViewById(R.id.ivExtra1));
        ivExtra2 = ((ImageView) hasViews.findViewById(R.id.ivExtra2));
        ivExtra3 = ((ImageView) hasViews.findViewById(R.id.ivExtra3));
        ivExtra4 = ((ImageView) hasViews.findViewById(R.id.ivExtra4));
        ivExtra5 = ((ImageView) hasViews.findViewById(R.id.ivExtra5));
        ivExtra6 = ((ImageView) hasViews.findViewById(R.id.ivExtra6));
        ivExtra7 = ((ImageView) hasViews.findViewById(R.id.ivExtra7));
    ivFour = ((ImageView) hasViews.findViewById(R.id.iv_four));
    mslvProgress = ((MyScrollListView) hasViews.findViewById(R.id.mslv_progress));
    ivFive = ((ImageView) hasViews.findViewById(R.id.iv_five));
    tvImageHint = ((TextView) hasViews.findViewById(R.id.tv_image_hint));
    ivTwo = ((ImageView) hasViews.findViewById(R.id.iv_two));
    progressStep = ((ProgressStep) hasViews.findViewById(R.id.progress_step));
    tvEvaluateContent = ((TextView) hasViews.findViewById(R.id.tv_evaluate_content));
    btnModify = ((Button) hasViews.findViewById(R.id.btn_modify));
    gvPicture = ((GridView) hasViews.findViewById(R.id.gv_picture));
    btnCancel = ((Button) hasViews.findViewById(R.id.btn_cancal));
    tvComplaintTime = ((TextView) hasViews.findViewById(R.id.tv_complaint_time));
    // Both buttons are null-checked before wiring, so a layout without them is tolerated. The
    // clicks delegate to cancelComplaint and openModifyComplaint.
    if (btnCancel != null) {
      btnCancel.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          cancelComplaint();
        }
      });
    }
    if (btnModify != null) {
      btnModify.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          openModifyComplaint();
        }
      });
    }
    // Called last, so every view field above is already assigned when initViews runs.
    initViews();
  }
  @Override
  public void hidProgress() {
    // Posted rather than called directly, so even on the main thread the superclass call runs
    // later from the message queue.
    handler_.post(new Runnable() {
      @Override
      public void run() {
        ComplaintsDetailActivity_.super.hidProgress();
      }
    });
  }

  @Override
  public void showMsg(final String msg) {
    handler_.post(new Runnable() {
      @Override
      public void run() {
        ComplaintsDetailActivity_.super.showMsg(msg);
      }
    });
  }

  @Override
  public void showTips(final String msg) {
    handler_.post(new Runnable() {
      @Override
      public void run() {
        ComplaintsDetailActivity_.super.showTips(msg);
      }
    });
  }

  public static class IntentBuilder_
      extends ActivityIntentBuilder<ComplaintsDetailActivity_.IntentBuilder_> {

    /**
     * Set only by the Fragment constructor; null means the Context path is used.
     */
    private Fragment fragmentSupport_;

    public IntentBuilder_(Context context) {
      super(context, ComplaintsDetailActivity_.class);
    }

    public IntentBuilder_(android.support.v4.app.Fragment fragment) {
      // The fragment's host activity serves as the context for building the intent.
      super(fragment.getActivity(), ComplaintsDetailActivity_.class);
      fragmentSupport_ = fragment;
    }

    @Override
    public void startForResult(int requestCode) {
      // When built from a fragment, the activity is started through the fragment so the result is
      // delivered to that fragment; otherwise the base builder starts it from the context.
      if (fragmentSupport_!= null) {
        fragmentSupport_.startActivityForResult(intent, requestCode);
      } else {
        super.startForResult(requestCode);
      }
    }

  }

}
