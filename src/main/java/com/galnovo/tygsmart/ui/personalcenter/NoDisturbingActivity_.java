/*
 * Subclass of NoDisturbingActivity that binds its six views, wires the time-row click and moves
 * three UI calls onto the main thread. onCreate installs this instance's OnViewChangedNotifier
 * only while the parent's onCreate runs, then sets activity_nodisturbing. Each setContentView call
 * fires onViewChanged, which assigns the view fields, sends row clicks to onTimeRowClick and then
 * calls setupViews. showMsg, showTips and hidProgress post the parent's versions to a main-looper
 * Handler. The static intent methods return an IntentBuilder_ that starts this class from a
 * Context or a support Fragment.
 */
package com.galnovo.tygsmart.ui.personalcenter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnovo.tygsmart.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NoDisturbingActivity_
  extends NoDisturbingActivity
  implements HasViews, OnViewChangedListener
{

  /**
   * The setContentView overrides fire this notifier; onViewChanged is registered on it during
   * onCreate.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /** HasViews asks for the plain findViewById; the platform's is generic. */
    public android.view.View findViewById(int id) {
        return super.findViewById(id);
    }
  /**
   * Bound to the main looper, so posted UI calls run on the UI thread whatever thread asked for
   * them.
   */
  private Handler handler_ = new Handler(Looper.getMainLooper());

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Makes this notifier the current one so init_ registers on it; the previous one is restored
    // after the parent's onCreate.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    // The parent's login check runs here, before any view exists.
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Triggers onViewChanged and then setupViews, even when the parent has already called finish.
    setContentView(R.layout.activity_nodisturbing);
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // Each call re-runs onViewChanged, so setupViews runs again after every layout change.
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view, android.view.ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view) {
    super.setContentView(view);
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  public static NoDisturbingActivity_.IntentBuilder_ intent(Context context) {
    return new NoDisturbingActivity_.IntentBuilder_(context);
  }

  public static NoDisturbingActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment fragment) {
    return new NoDisturbingActivity_.IntentBuilder_(fragment);
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    boolean result_;
    switch (keyCode) {
      case  KeyEvent.KEYCODE_BACK:
        // Below API 5 the first back-key event calls onBackPressed directly; the key is still
        // passed to super either way.
        if (SdkVersionHelper.getSdkInt()< android.os.Build.VERSION_CODES.ECLAIR) {
          if (event.getRepeatCount() == 0) {
            this.onBackPressed();
          }
        }
        result_ = super.onKeyDown(keyCode, event);
        break;
      default:
        result_ = super.onKeyDown(keyCode, event);
    }
    return result_;
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // A view missing from the layout leaves its field null; only the time row is null-checked
    // before wiring.
    startTimeText = ((TextView) hasViews.findViewById(R.id.txtView_time_start));
    timeSelectedCheckBox = ((CheckBox) hasViews.findViewById(R.id.swt_opt_timeselected));
    selectedTimeLayout = ((RelativeLayout) hasViews.findViewById(R.id.rl_selectedtime));
    endTimeText = ((TextView) hasViews.findViewById(R.id.txtView_time_end));
    nextDayText = ((TextView) hasViews.findViewById(R.id.nextDay));
    timeSelectedLayout = ((LinearLayout) hasViews.findViewById(R.id.ll_timeselected));
    if (selectedTimeLayout!= null) {
      selectedTimeLayout.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          // The handler receives the row itself, matching the single id it switches on.
          NoDisturbingActivity_.this.onTimeRowClick(view);
        }

      }
      );
    }
    // Called last so that every field it reads, including the check box and both time texts, is
    // already assigned.
    setupViews();
  }

  @Override
  public void showTips(final String msg) {
    handler_.post(new Runnable() {


      @Override
      public void run() {
        NoDisturbingActivity_.super.showTips(msg);
      }

    }
    );
  }

  @Override
  public void hidProgress() {
    handler_.post(new Runnable() {


      @Override
      public void run() {
        NoDisturbingActivity_.super.hidProgress();
      }

    }
    );
  }

  @Override
  public void showMsg(final String msg) {
    // Returns at once; the parent's showMsg runs later on the main thread, so applySettings and
    // other callers need not be on it.
    handler_.post(new Runnable() {


      @Override
      public void run() {
        NoDisturbingActivity_.super.showMsg(msg);
      }

    }
    );
  }

  public static class IntentBuilder_
      extends ActivityIntentBuilder<NoDisturbingActivity_.IntentBuilder_> {

    private android.support.v4.app.Fragment fragment_;

    public IntentBuilder_(Context context) {
      super(context, NoDisturbingActivity_.class);
    }

    public IntentBuilder_(android.support.v4.app.Fragment fragment) {
      // The Fragment's Activity supplies the Context, so the Fragment must be attached when this
      // builder is made.
      super(fragment.getActivity(), NoDisturbingActivity_.class);
      fragment_ = fragment;
    }

    @Override
    public void startForResult(int requestCode) {
      // A Fragment-built request goes through the Fragment so its onActivityResult gets the
      // result; otherwise ActivityIntentBuilder starts it normally.
      if (fragment_ != null) {
        fragment_.startActivityForResult(intent, requestCode);
      } else {
        super.startForResult(requestCode);
      }
    }

  }

}
