/*
 * Subclass of MoreSettingActivity that finds the settings screen's views, wires their clicks to
 * the parent's methods and moves some UI calls onto the main thread. While the parent's onCreate
 * runs, onCreate makes this activity's OnViewChangedNotifier the current one. It then puts the
 * previous notifier back and sets the layout. Each setContentView override fires
 * notifyViewChanged, which reaches onViewChanged. onViewChanged fills the view fields, attaches
 * listeners and ends with setupSettings. IntentBuilder_ builds intents that start this class, from
 * either a Context or a Fragment.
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
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnovo.tygsmart.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MoreSettingActivity_ extends MoreSettingActivity
  implements HasViews, OnViewChangedListener
{
  /**
   * Owned by this activity: it collects the listeners registered during onCreate and is told after
   * every content-view change.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /** HasViews asks for the plain findViewById; the platform's is generic. */
    public android.view.View findViewById(int id) {
        return super.findViewById(id);
    }
  /**
   * Bound to the main looper, so the runnables posted below run on the UI thread in the order they
   * are posted.
   */
  private Handler handler_ = new Handler(Looper.getMainLooper());

  public void onCreate(Bundle savedInstanceState)
  {
    // replaceNotifier hands back whichever notifier was current so it can be restored once the
    // parent's onCreate returns. Without that restore, later registrations made anywhere would
    // keep landing on this activity's notifier.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
    registerViewChangedListener(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Runs after the notifier is restored and goes through the override below. The view fields
    // stay null until this call, so code in the parent's onCreate cannot rely on them.
    setContentView(R.layout.activity_more_setting);
  }

  private void registerViewChangedListener(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  public void setContentView(int layoutResID)
  {
    super.setContentView(layoutResID);
    // Notifies only after the parent has inflated the layout, so findViewById can find its views.
    // A second setContentView call runs onViewChanged again, which rebinds the fields, attaches
    // new listeners and calls setupSettings again.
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
    // Before ECLAIR the platform does not route the back key to onBackPressed, so it is done by
    // hand. The repeat count must be 0, so a held key triggers it only once. The event still goes
    // on to super either way.
    if ((SdkVersionHelper.getSdkInt() < android.os.Build.VERSION_CODES.ECLAIR) && (keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
      onBackPressed();
    }
    return super.onKeyDown(keyCode, event);
  }

  /**
   * Each lookup returns null if the current layout lacks that id, and listeners are attached only
   * to views that were found. A view whose real type differs from its cast throws
   * ClassCastException here.
   */
  public void onViewChanged(HasViews hasViews)
  {
    // The field named cacheLayout holds the msgShakeLayout row, and its click calls
    // toggleVibration.
    this.cacheLayout = ((RelativeLayout)hasViews.findViewById(R.id.msgShakeLayout));
    this.notifySettingsLayout = ((LinearLayout)hasViews.findViewById(R.id.msgSettingLayout));
    this.versionText = ((TextView)hasViews.findViewById(R.id.tv_version));
    this.updateProgress = ((ProgressBar)hasViews.findViewById(R.id.circleProgress));
    this.notifyCheckBox = ((CheckBox)hasViews.findViewById(R.id.msgSettingCb));
    // The field named accountLayout holds the msgMusicLayout row, and its click calls
    // toggleRingtone.
    this.accountLayout = ((RelativeLayout)hasViews.findViewById(R.id.msgMusicLayout));
    this.vibrationCheckBox = ((CheckBox)hasViews.findViewById(R.id.msgShakeCb));
    this.ringtoneCheckBox = ((CheckBox)hasViews.findViewById(R.id.msgMusicCb));
    this.settingsText = ((TextView)hasViews.findViewById(R.id.guestureStatus));
    this.cacheSizeText = ((TextView)hasViews.findViewById(R.id.more_setting_cache_size));
    this.updateDot = ((ImageView)hasViews.findViewById(R.id.updateRedPoint));
    this.logoutButton = ((Button)hasViews.findViewById(R.id.button_exit));
    View checkUpdateView = hasViews.findViewById(R.id.checkUpdateField);
    if (checkUpdateView != null) {
      checkUpdateView.setOnClickListener(new View.OnClickListener() {
        public void onClick(View view) {
          MoreSettingActivity_.this.checkUpdate();
        }
      });
    }
    View personalSettingView = hasViews.findViewById(R.id.ll_personal_setting);
    if (personalSettingView != null) {
      personalSettingView.setOnClickListener(new View.OnClickListener() {
        public void onClick(View view) {
          MoreSettingActivity_.this.openPersonalInfo();
        }
      });
    }
    View permissionSettingView = hasViews.findViewById(R.id.ll_permissionsetting);
    if (permissionSettingView != null) {
      permissionSettingView.setOnClickListener(new View.OnClickListener() {
        public void onClick(View view) {
          MoreSettingActivity_.this.openPermissionSetting();
        }
      });
    }
    // This row and the clear-cache row both call onSettingClick with the clicked view. That lets
    // the one handler tell which row was pressed.
    View bindHomeDeviceView = hasViews.findViewById(R.id.ll_bing_homedevice);
    if (bindHomeDeviceView != null) {
      bindHomeDeviceView.setOnClickListener(new View.OnClickListener() {
        public void onClick(View view) {
          MoreSettingActivity_.this.onSettingClick(view);
        }
      });
    }
    View clearCacheView = hasViews.findViewById(R.id.ll_clear_cache);
    if (clearCacheView != null) {
      clearCacheView.setOnClickListener(new View.OnClickListener() {
        public void onClick(View view) {
          MoreSettingActivity_.this.onSettingClick(view);
        }
      });
    }
    View gesturePasswordView = hasViews.findViewById(R.id.guesturePasswordField);
    if (gesturePasswordView != null) {
      gesturePasswordView.setOnClickListener(new View.OnClickListener() {
        public void onClick(View view) {
          MoreSettingActivity_.this.openGesturePassword();
        }
      });
    }
    View feedbackView = hasViews.findViewById(R.id.feedbackField);
    if (feedbackView != null) {
      feedbackView.setOnClickListener(new View.OnClickListener() {
        public void onClick(View view) {
          MoreSettingActivity_.this.openFeedback();
        }
      });
    }
    if (this.cacheLayout != null) {
      this.cacheLayout.setOnClickListener(new View.OnClickListener() {
        public void onClick(View view) {
          MoreSettingActivity_.this.toggleVibration();
        }
      });
    }
    // The button is only found in the layout; its click calls onLogoutClick.
    if (this.logoutButton != null) {
      this.logoutButton.setOnClickListener(new View.OnClickListener() {
        public void onClick(View view) {
          MoreSettingActivity_.this.onLogoutClick();
        }
      });
    }
    View messageSettingView = hasViews.findViewById(R.id.messageSettingField);
    if (messageSettingView != null) {
      messageSettingView.setOnClickListener(new View.OnClickListener() {
        public void onClick(View view) {
          MoreSettingActivity_.this.toggleNotify();
        }
      });
    }
    if (this.accountLayout != null) {
      this.accountLayout.setOnClickListener(new View.OnClickListener() {
        public void onClick(View view) {
          MoreSettingActivity_.this.toggleRingtone();
        }
      });
    }
    // Six rows share clickListener and pass in the clicked view, so that handler has to branch on
    // the view it receives.
    View gagAppealView = hasViews.findViewById(R.id.ll_gag_appeal);
    if (gagAppealView != null) {
      gagAppealView.setOnClickListener(new View.OnClickListener() {
        public void onClick(View view) {
          MoreSettingActivity_.this.clickListener(view);
        }
      });
    }
    View useHelpView = hasViews.findViewById(R.id.useHelpField);
    if (useHelpView != null) {
      useHelpView.setOnClickListener(new View.OnClickListener() {
        public void onClick(View view) {
          MoreSettingActivity_.this.clickListener(view);
        }
      });
    }
    View userAgreementView = hasViews.findViewById(R.id.user_agreement_layout);
    if (userAgreementView != null) {
      userAgreementView.setOnClickListener(new View.OnClickListener() {
        public void onClick(View view) {
          MoreSettingActivity_.this.clickListener(view);
        }
      });
    }
    View serviceAgreementView = hasViews.findViewById(R.id.LinearLayout_Service_Agreement);
    if (serviceAgreementView != null) {
      serviceAgreementView.setOnClickListener(new View.OnClickListener() {
        public void onClick(View view) {
          MoreSettingActivity_.this.clickListener(view);
        }
      });
    }
    View personalDataView = hasViews.findViewById(R.id.Personal_Data_layout);
    if (personalDataView != null) {
      personalDataView.setOnClickListener(new View.OnClickListener() {
        public void onClick(View view) {
          MoreSettingActivity_.this.clickListener(view);
        }
      });
    }
    View thirdPartyShareView = hasViews.findViewById(R.id.LinearLayout_third_party_share);
    if (thirdPartyShareView != null) {
      thirdPartyShareView.setOnClickListener(new View.OnClickListener() {
        public void onClick(View view) {
          MoreSettingActivity_.this.clickListener(view);
        }
      });
    }
    View aboutView = hasViews.findViewById(R.id.aboutField);
    if (aboutView != null) {
      aboutView.setOnClickListener(new View.OnClickListener() {
        public void onClick(View view) {
          MoreSettingActivity_.this.openAbout();
        }
      });
    }
    // Comes last, so setupSettings sees every field bound and every listener attached.
    setupSettings();
  }

  /**
   * Returns at once; the parent's hidProgress runs later on the UI thread. It is therefore safe to
   * call from a background thread.
   */
  public void hidProgress()
  {
    this.handler_.post(new Runnable() {
      public void run() {
        MoreSettingActivity_.super.hidProgress();
      }
    });
  }

  /**
   * The message is captured as final so the posted runnable can pass it to the parent's showMsg on
   * the UI thread.
   */
  public void showMsg(final String msg)
  {
    this.handler_.post(new Runnable() {
      public void run() {
        MoreSettingActivity_.super.showMsg(msg);
      }
    });
  }

  public void showTips(final String msg)
  {
    this.handler_.post(new Runnable() {
      public void run() {
        MoreSettingActivity_.super.showTips(msg);
      }
    });
  }

  /**
   * Intents built here name MoreSettingActivity_ rather than the parent, so the view binding above
   * takes place in the started activity.
   */
  public static class IntentBuilder_ extends ActivityIntentBuilder<MoreSettingActivity_.IntentBuilder_>
  {
    private Fragment fragment_;

    public IntentBuilder_(Context context)
    {
      super(context, MoreSettingActivity_.class);
    }

    public IntentBuilder_(Fragment fragment) {
      // Uses the fragment's activity as the Context. The fragment has to be attached, because
      // getActivity returns null otherwise.
      super(fragment.getActivity(), MoreSettingActivity_.class);
      this.fragment_ = fragment;
    }

    /**
     * With a fragment, the launch goes through the fragment so the result reaches the fragment's
     * onActivityResult. Otherwise the builder starts the activity from its Context.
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
