/*
 * Subclass of NoDisturbPstnActivity that binds the no-disturb layout's views and click handlers,
 * and moves three UI calls onto the main thread. onCreate installs this instance's
 * OnViewChangedNotifier only while the parent's onCreate runs, then sets activity_nodisturbing.
 * Each setContentView call then fires onViewChanged, which looks up the two time fields, the two
 * check boxes and the time layout, wires clicks on the time fields, and finally calls initViews.
 * showMsg, showTips and hidProgress post the parent's versions to a main-looper Handler. The
 * static intent methods return an IntentBuilder_ that starts this class from a Context or a
 * support Fragment.
 */
package com.galnovo.tygsmart.ui.personalcenter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.galnovo.tygsmart.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NoDisturbPstnActivity_
  extends NoDisturbPstnActivity
  implements HasViews, OnViewChangedListener
{

  /**
   * Owned by this instance; the setContentView overrides fire it, and onViewChanged is registered
   * on it during onCreate.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /** HasViews asks for the plain findViewById; the platform's is generic. */
    public android.view.View findViewById(int id) {
        return super.findViewById(id);
    }
  /**
   * Bound to the main looper, so runnables posted from any thread run on the UI thread.
   */
  private Handler handler_ = new Handler(Looper.getMainLooper());

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Makes this instance's notifier the current one so the registration in init_ lands on it; the
    // old notifier is put back at the next step but one so other screens are not affected.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    // The parent's onCreate runs before any layout is set, so the view fields are still null
    // during it.
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // This is what triggers onViewChanged and with it initViews, after the parent's onCreate has
    // finished.
    setContentView(R.layout.activity_nodisturbing);
  }

  private void init_(Bundle savedInstanceState) {
    // Registers on whichever notifier is current, which is onViewChangedNotifier_ because init_
    // runs between the two replaceNotifier calls.
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // Every setContentView call re-runs onViewChanged, so the fields are rebound and initViews
    // runs again each time.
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

  public static NoDisturbPstnActivity_.IntentBuilder_ intent(Context context) {
    return new NoDisturbPstnActivity_.IntentBuilder_(context);
  }

  public static NoDisturbPstnActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment fragment) {
    return new NoDisturbPstnActivity_.IntentBuilder_(fragment);
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    boolean result_;
    switch (keyCode) {
      case  KeyEvent.KEYCODE_BACK:
        // Only below API 5 does the back key reach onBackPressed from here, and only on the first
        // event of a repeat; later platform versions call it themselves. The key is passed to
        // super in both cases.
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
    // findViewById gives null for an id missing from the layout; a null survives the cast, and the
    // checks below skip wiring it.
    startTimeEdit = ((EditText) hasViews.findViewById(R.id.edtTxt_startTime));
    endTimeEdit = ((EditText) hasViews.findViewById(R.id.edtTxt_endTime));
    allDayCheck = ((CheckBox) hasViews.findViewById(R.id.swt_opt_allday));
    timeSelectedLayout = ((LinearLayout) hasViews.findViewById(R.id.ll_timeselected));
    timeSelectedCheck = ((CheckBox) hasViews.findViewById(R.id.swt_opt_timeselected));
    if (startTimeEdit!= null) {
      // Both time fields share one handler; it gets the clicked view, which is how it can tell
      // start from end.
      startTimeEdit.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          NoDisturbPstnActivity_.this.onTimeFieldClick(view);
        }

      }
      );
    }
    if (endTimeEdit!= null) {
      endTimeEdit.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          NoDisturbPstnActivity_.this.onTimeFieldClick(view);
        }

      }
      );
    }
    // Runs only after all five fields have been assigned.
    initViews();
  }

  @Override
  public void showMsg(final String msg) {
    // Returns at once; the parent's showMsg runs later on the main thread, so callers on any
    // thread may use it.
    handler_.post(new Runnable() {


      @Override
      public void run() {
        NoDisturbPstnActivity_.super.showMsg(msg);
      }

    }
    );
  }

  @Override
  public void showTips(final String msg) {
    handler_.post(new Runnable() {


      @Override
      public void run() {
        NoDisturbPstnActivity_.super.showTips(msg);
      }

    }
    );
  }

  @Override
  public void hidProgress() {
    handler_.post(new Runnable() {


      @Override
      public void run() {
        NoDisturbPstnActivity_.super.hidProgress();
      }

    }
    );
  }

  /**
   * Builds the Intent for this class; when created from a Fragment, results are routed back to
   * that Fragment.
   */
  public static class IntentBuilder_
      extends ActivityIntentBuilder<NoDisturbPstnActivity_.IntentBuilder_> {

    private android.support.v4.app.Fragment fragment_;

    public IntentBuilder_(Context context) {
      super(context, NoDisturbPstnActivity_.class);
    }

    public IntentBuilder_(android.support.v4.app.Fragment fragment) {
      // The Fragment's Activity supplies the Context, so the Fragment must be attached when this
      // is built.
      super(fragment.getActivity(), NoDisturbPstnActivity_.class);
      fragment_ = fragment;
    }

    @Override
    public void startForResult(int requestCode) {
      // A Fragment-built request goes through the Fragment so its onActivityResult receives the
      // result; otherwise ActivityIntentBuilder's default start is used.
      if (fragment_ != null) {
        fragment_.startActivityForResult(intent, requestCode);
      } else {
        super.startForResult(requestCode);
      }
    }

  }

}
