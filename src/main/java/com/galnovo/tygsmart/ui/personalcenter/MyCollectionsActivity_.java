/*
 * Subclass of MyCollectionsActivity that binds its view fields and moves some UI calls onto the
 * main thread, following the same notifier pattern as MoreSettingActivity_. onCreate makes its own
 * notifier current while the parent's onCreate runs, restores the previous one and sets
 * activity_orders. The setContentView overrides then trigger onViewChanged, which fills ten fields
 * and calls setupHeader. IntentBuilder_ starts this class from a Context or a Fragment.
 */
package com.galnovo.tygsmart.ui.personalcenter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.galnovo.tygsmart.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MyCollectionsActivity_ extends MyCollectionsActivity
  implements HasViews, OnViewChangedListener
{
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /** HasViews asks for the plain findViewById; the platform's is generic. */
    public android.view.View findViewById(int id) {
        return super.findViewById(id);
    }
  private Handler handler_ = new Handler(Looper.getMainLooper());

  public void onCreate(Bundle savedInstanceState)
  {
    // Keeps the previously current notifier so it can be put back right after the parent's
    // onCreate.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
    registerViewChangedListener(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Sets the same layout named in the parent's EActivity annotation; this call is what triggers
    // view binding and setupHeader.
    setContentView(R.layout.activity_orders);
  }

  private void registerViewChangedListener(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  public void setContentView(int layoutResID)
  {
    super.setContentView(layoutResID);
    // Fires after inflation so that findViewById in onViewChanged sees the new views.
    this.onViewChangedNotifier_.notifyViewChanged(this);
  }

  public void setContentView(View view, ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    this.onViewChangedNotifier_.notifyViewChanged(this);
  }

  public void setContentView(View view) {
    super.setContentView(view);
    this.onViewChangedNotifier_.notifyViewChanged(this);
  }

  public static IntentBuilder_ intentBuilder(Context context) {
    return new IntentBuilder_(context);
  }

  public static IntentBuilder_ intentBuilder(Fragment fragment) {
    return new IntentBuilder_(fragment);
  }

  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    if ((SdkVersionHelper.getSdkInt() < android.os.Build.VERSION_CODES.ECLAIR) && (keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
      onBackPressed();
    }
    return super.onKeyDown(keyCode, event);
  }

  /**
   * The fields are filled before setupHeader runs, because setupPager needs viewPager. setupHeader
   * then replaces the realOrder and otherOrders fields with the header's views.
   */
  public void onViewChanged(HasViews hasViews)
  {
    this.toEvaluateButton = ((RadioButton)hasViews.findViewById(R.id.rdoBtn_to_evaluate));
    this.otherOrdersButton = ((RadioButton)hasViews.findViewById(R.id.rdoBtn_otherorders));
    this.otherOrdersView = hasViews.findViewById(R.id.rdoBtn_otherorders_view);
    this.viewPager = ((ViewPager)hasViews.findViewById(R.id.vPager));
    this.noDeliverButton = ((RadioButton)hasViews.findViewById(R.id.rdoBtn_no_deliver));
    this.realOrderView = hasViews.findViewById(R.id.rdoBtn_realorder_view);
    this.obligationButton = ((RadioButton)hasViews.findViewById(R.id.rdoBtn_obligation));
    this.realOrderButton = ((RadioButton)hasViews.findViewById(R.id.rdoBtn_realorder));
    this.noReceiptButton = ((RadioButton)hasViews.findViewById(R.id.rdoBtn_no_receipt));
    this.allButton = ((RadioButton)hasViews.findViewById(R.id.rdoBtn_all));
    setupHeader();
  }

  /**
   * Posts to the main-looper handler, so the parent's showTips runs on the UI thread after this
   * call returns.
   */
  public void showTips(final String msg)
  {
    this.handler_.post(new Runnable() {
      public void run() {
        MyCollectionsActivity_.super.showTips(msg);
      }
    });
  }

  public void showMsg(final String msg)
  {
    this.handler_.post(new Runnable() {
      public void run() {
        MyCollectionsActivity_.super.showMsg(msg);
      }
    });
  }

  public void hidProgress()
  {
    this.handler_.post(new Runnable() {
      public void run() {
        MyCollectionsActivity_.super.hidProgress();
      }
    });
  }

  /**
   * Intents built here name MyCollectionsActivity_, as start in the parent also does, so the
   * started activity gets its views bound.
   */
  public static class IntentBuilder_ extends ActivityIntentBuilder<MyCollectionsActivity_.IntentBuilder_>
  {
    private Fragment fragment_;

    public IntentBuilder_(Context context)
    {
      super(context, MyCollectionsActivity_.class);
    }

    public IntentBuilder_(Fragment fragment) {
      // The fragment must be attached, since getActivity returns null otherwise.
      super(fragment.getActivity(), MyCollectionsActivity_.class);
      this.fragment_ = fragment;
    }

    /**
     * With a fragment, the launch goes through it so the result reaches the fragment; otherwise
     * the builder starts the activity from its Context.
     */
    public void startForResult(int requestCode) {
      if (this.fragment_ != null) {
        this.fragment_.startActivityForResult(this.intent, requestCode);
      }
      else
        super.startForResult(requestCode);
    }
  }
}
