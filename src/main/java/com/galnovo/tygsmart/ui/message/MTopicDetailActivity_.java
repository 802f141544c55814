/*
 * Subclass of MTopicDetailActivity, and the class start() launches, that binds its views and runs
 * init. onCreate briefly installs this activity's notifier so the registration in injectExtras_
 * lands there, then restores the previous one. The later setContentView makes that notifier call
 * onViewChanged, which looks up three views by id and calls init. showTips, hidProgress and
 * showMsg are reposted to the main looper, and IntentBuilder_ builds launch intents from a context
 * or a fragment.
 */
package com.galnovo.tygsmart.ui.message;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.ui.widget.listView.PullListView;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MTopicDetailActivity_
  extends MTopicDetailActivity
  implements HasViews, OnViewChangedListener
{

  /**
   * Holds the listener registered during onCreate; every setContentView overload fires it.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /** HasViews asks for the plain findViewById; the platform's is generic. */
    public android.view.View findViewById(int id) {
        return super.findViewById(id);
    }
  /**
   * Bound to the main looper, so the wrapped calls below may come from any thread.
   */
  private Handler mainHandler = new Handler(Looper.getMainLooper());

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // injectExtras_ must run while this notifier is current; the previous notifier is restored
    // before the content view is set.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    injectExtras_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Setting the layout after super.onCreate fires onViewChanged, so init runs only once views
    // are bound.
    setContentView(R.layout.activity_my_topic_detail);
  }

  private void injectExtras_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // Each overload notifies, so setting the content view again binds the views and runs init
    // again.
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

  public static IntentBuilder_ intentBuilder(Context context) {
    return new IntentBuilder_(context);
  }

  public static IntentBuilder_ intentBuilder(Fragment fragment) {
    return new IntentBuilder_(fragment);
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // The platform only routes back presses to onBackPressed from ECLAIR on, so on older versions
    // the first press calls it here; the event still reaches super.
    if (SdkVersionHelper.getSdkInt()< android.os.Build.VERSION_CODES.ECLAIR
      && keyCode == KeyEvent.KEYCODE_BACK
      && event.getRepeatCount() == 0) {
      onBackPressed();
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // These assignments fill the @ViewById fields; init comes last because it reads them.
    listView = ((PullListView) hasViews.findViewById(R.id.listview));
    writeButton = ((ImageView) hasViews.findViewById(R.id.m_circle_detail_want_write));
    backButton = ((View) hasViews.findViewById(R.id.back_pop_btn));
    init();
  }

  @Override
  public void showTips(final String content) {
    // Posting defers the call even on the main thread, so a hidProgress from a UI-thread
    // continuation runs after the current message.
    mainHandler.post(new Runnable() {


      @Override
      public void run() {
        MTopicDetailActivity_.super.showTips(content);
      }

    }
    );
  }

  @Override
  public void hidProgress() {
    mainHandler.post(new Runnable() {


      @Override
      public void run() {
        MTopicDetailActivity_.super.hidProgress();
      }

    }
    );
  }

  @Override
  public void showMsg(final String msg) {
    mainHandler.post(new Runnable() {


      @Override
      public void run() {
        MTopicDetailActivity_.super.showMsg(msg);
      }

    }
    );
  }

  public static class IntentBuilder_
      extends ActivityIntentBuilder<IntentBuilder_> {

    private Fragment fragment_;

    public IntentBuilder_(Context context) {
      super(context, MTopicDetailActivity_.class);
    }

    public IntentBuilder_(Fragment fragment) {
      super(fragment.getActivity(), MTopicDetailActivity_.class);
      fragment_ = fragment;
    }

    @Override
    public void startForResult(int requestCode) {
      if (fragment_!= null) {
        // Started from the fragment so the fragment's onActivityResult receives the result.
        fragment_.startActivityForResult(intent, requestCode);
      } else {
        super.startForResult(requestCode);
      }
    }

  }

}
