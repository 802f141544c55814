/*
 * Base view for interstitial ads. The constructor adds the subclass's layout from createView,
 * looks up its child views by resource name, and sets up the divider, the landscape app info and
 * the privacy line. Clicks and closes take one of two paths. When the ad unit has no impression
 * time or showToMediaCallBack is set, the work happens at once. Otherwise the media listener gets
 * a before-notification, and the rest is handed to ClickAdTask or CloseAdTask through
 * TaskScheduler2 after a random delay. Subclasses supply createView and release.
 */
package com.milavex.sdk.core;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.milavex.sdk.base.models.MilavexAdUnit;
import com.milavex.sdk.base.view.gif.GifImageView2;

import java.util.HashMap;
import java.util.Random;

public abstract class InterstitialBase extends BaseAdView
{
    /**
     * Layout returned by createView and added to fill this view; every child lookup in the
     * constructor searches it.
     */
    public View rootView;

    public Context context2;

    public AdConfig2 adConfig;

    public TextView ctaButton;

    public TextView ctaButtonBottom;

    public ImageView logoImage;

    public GifImageView2 postImage;

    public VideoPlayerView callback;

    View.OnClickListener clickListener;

    public ImageView blurImage;

    public View ctaDivider;

    public TextView appTitle;

    public View ctaLayout;

    public boolean clicked;

    public RelativeLayout shakeLayout;

    public View smallShake;

    public FrameLayout postContainer;

    public LinearLayout appInfoLayout;

    public GifImageView2 appIcon2;

    public LinearLayout privacyLayout;

    public FrameLayout postMediaContainer;

    public TextView appVersion;

    public TextView appDeveloper;

    /**
     * Two thirds of the screen height minus 15 dp, fixed at construction.
     */
    protected int contentHeight;

    public MediaListener mediaListener;

    @Override
    public void handleAdClick(String from)
    {
        // A throttled repeat click returns before any logging, deeplink or tracking.
        if (isClickThrottled())
            return;
        MilaVexLogger.e("\n -------------------handleClick----------------- portal = " + from);
        if (adUnit == null)
        {
            MilaVexLogger.e("adUnit is null");
            return;
        }
        
        MilavexAdUnit ad = adUnit;
        if (!AdUnitHelper.hasImpressionTime(ad) || adUnit.showToMediaCallBack)
        {
            // The drop flag is passed to openDeeplink. On this path a dropped click skips the
            // click tracking broadcast and the click listener, while onAfterClick still runs.
            boolean isClickDropped = DeeplinkOpener.checkClickDropped(ad, "InterstitialBaseView");
            boolean result = DeeplinkOpener.openDeeplink(ad, isClickDropped);
            // Both performAction overloads run here; the deferred path below runs only the
            // overload that takes the deeplink result.
            performAction(from, ad);
            performAction(from, ad, result);
            if (!isClickDropped)
                ReceiverBase.trackAction(adUnit.getUuid(), "action.reward.video.click");
            if (mediaListener != null)
                mediaListener.onAfterClick();
            if (!isClickDropped)
            {
                if (clickListener != null)
                    clickListener.onClick(null);
            }
        }
      else {
            if (mediaListener != null)
                mediaListener.onBeforeClick();
            // randomPercent is read now and passed to ClickAdTask, so the scheduled task gets the
            // value from click time.
            int percent = randomPercent;
            boolean isClickDropped = DeeplinkOpener.checkClickDropped(ad, "InterstitialBaseView");
            boolean result = DeeplinkOpener.openDeeplink(ad, isClickDropped);
            HashMap props = ClickDropHelper.buildDropParams(ad, isClickDropped);
            performAction(from, ad, result);
            // nextInt(1001) yields 0 to 1000, so the task runs 300 to 1300 ms later, carrying the
            // drop parameters and the drop flag.
            TaskScheduler2.schedule(new ClickAdTask(this, from, ad, percent, props, isClickDropped), new Random().nextInt(1001) + 300);
        }
        return;
    }

    @Override
    protected void onClose()
    {
        try
        {
            MilaVexLogger.e("InterstitialBase onAdClose " + (mediaListener != null));
            // closeAd runs before either path is chosen, so it happens on both.
            closeAd();
            if (AdUnitHelper.hasImpressionTime(adUnit) && !adUnit.showToMediaCallBack)
            {
                if (mediaListener != null)
                    mediaListener.onBeforeClose();
                // The delay is 300 to 400 ms, since nextInt(101) yields 0 to 100.
                TaskScheduler2.schedule(new CloseAdTask(this), new Random().nextInt(101) + 300);
            }
          else {
                // Errors from the listener or from destroying the ad unit are logged and do not
                // escape onClose.
                try
                {
                    if (mediaListener != null)
                        mediaListener.onClose();
                    if (adUnit != null)
                        adUnit.destroy();
                } catch (Throwable e) {
                    MilaVexLogger.e("InterstitialBase close error ", e);
                }
            }
        }
        catch (Throwable e)
        {
            MilaVexLogger.e("InterstitialBase close error ", e);
        }
    }

    /**
     * Shows the privacy line only when downloadInteractionType is true and PrivacyLineHelper
     * reports a line, and hides it otherwise. With no privacyLayout it does nothing. Errors are
     * logged rather than thrown, because this runs inside the constructor.
     */
    private void addPrivacyLine()
    {
        try {
            if (privacyLayout == null) {
                return;
            }
            // The line colour is set to white before deciding whether the line is shown.
            PrivacyLineHelper.setLineColor(privacyLayout, Color.WHITE);
            if (adUnit.downloadInteractionType()) {
                if (PrivacyLineHelper.hasPrivacyLine(adUnit)) {
                    try {
                        PrivacyLineHelper.addPrivacyLine(privacyLayout, adUnit, new PrivacyListener(this), "InterstitialBase");
                    } catch (Throwable e) {
                        MilaVexLogger.e("InterstitialBase showPrivacy error", e);
                    }
                } else {
                    PrivacyLineHelper.setPrivacyLineVisible(privacyLayout, false);
                }
            } else {
                PrivacyLineHelper.setPrivacyLineVisible(privacyLayout, false);
            }
        } catch (Throwable e) {
            MilaVexLogger.e("InterstitialBase addBaseLine error: ", e);
        }
    }

    public InterstitialBase(Context context, MilavexAdUnit adUnit)
    {
        super(context, adUnit);
        clicked = false;
        this.context2 = context;
        // The unit's config must be an AdConfig2, or this cast throws and the view is not built.
        this.adConfig = ((AdConfig2)adUnit.getAdConfig());
        // DensityUtils is initialised before its screen height and dp conversion are used on the
        // next line.
        DensityUtils.init();
        this.contentHeight = (DensityUtils.getScreenHeight() * 2 / 3 - DensityUtils.dp2px(15.0F));
        // createView is called from this superclass constructor, so it runs before the subclass's
        // own field initialisers.
        this.rootView = createView(context);
        addView(this.rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        this.blurImage = ((ImageView)this.rootView.findViewById(ResourceUtil.getId(context, "milavex_interstitial_blur_image")));
        this.postImage = ((GifImageView2)this.rootView.findViewById(ResourceUtil.getId(context, "milavex_interstitial_post_image")));
        this.postMediaContainer = ((FrameLayout)this.rootView.findViewById(ResourceUtil.getId(context, "milavex_interstitial_post_media")));
        this.postContainer = ((FrameLayout)this.rootView.findViewById(ResourceUtil.getId(context, "milavex_interstitial_post")));
        ImageView soundImage = (ImageView)this.rootView.findViewById(ResourceUtil.getId(context, "milavex_interstitial_sound_image"));
        this.ctaLayout = this.rootView.findViewById(ResourceUtil.getId(context, "milavex_interstitial_cta_ll"));
        this.ctaButton = ((TextView)this.rootView.findViewById(ResourceUtil.getId(context, "milavex_interstitial_cta_bt")));
        this.ctaButtonBottom = ((TextView)this.rootView.findViewById(ResourceUtil.getId(context, "milavex_interstitial_cta_bt_bottom")));
        this.ctaDivider = this.rootView.findViewById(ResourceUtil.getId(context, "milavex_interstitial_cta_bt_gd"));
        this.logoImage = ((ImageView)this.rootView.findViewById(ResourceUtil.getId(context, "milavex_interstitial_logo_image")));
        int type = this.adConfig.getDividerType();
        // Divider type 1 makes the divider visible; other values keep the visibility the layout
        // gives it.
        if (type == 1 && this.ctaDivider != null)
            this.ctaDivider.setVisibility(View.VISIBLE);
        this.privacyLayout = ((LinearLayout)this.rootView.findViewById(ResourceUtil.getId(context, "milavex_interstitial_privacy_ll")));
        this.shakeLayout = ((RelativeLayout)this.rootView.findViewById(ResourceUtil.getId(context, "milavex_interstitial_shake_layout")));
        this.smallShake = this.rootView.findViewById(ResourceUtil.getId(context, "milavex_interstitial_small_shake"));
        this.appInfoLayout = ((LinearLayout)this.rootView.findViewById(ResourceUtil.getId(context, "milavex_interstitial_app_info")));
        this.appIcon2 = ((GifImageView2)this.rootView.findViewById(ResourceUtil.getId(context, "milavex_interstitial_app_icon")));
        this.appTitle = ((TextView)this.rootView.findViewById(ResourceUtil.getId(context, "milavex_interstitial_app_title")));
        // Version and developer views are looked up only for non-portrait units, so they stay null
        // in portrait, and landscape layouts need appInfoLayout.
        if (!adUnit.isPortrait())
        {
            this.appVersion = ((TextView)this.appInfoLayout.findViewById(ResourceUtil.getId(context, "milavex_interstitial_app_version")));
            this.appDeveloper = ((TextView)this.appInfoLayout.findViewById(ResourceUtil.getId(context, "milavex_interstitial_app_developer")));
        }
        // When mcr exceeds randomPercent, the config's tracking flag is turned on. For example, an
        // mcr of 30 against 12 enables it, while 30 against 45 leaves it unchanged.
        if (adUnit.mcr > randomPercent)
          ((AdConfig2)adUnit.getAdConfig()).setTrackingEnabled(true);
        // Runs last, after privacyLayout has been looked up.
        addPrivacyLine();
    }

    /**
     * Must return the root layout that holds the milavex_interstitial_* views looked up by the
     * constructor.
     */
    public abstract View createView(Context context);

    @Override
    public abstract void release();

    @Override
    public void pauseRedPacketRain() { super.pauseRedPacketRain(); }

    @Override
    public void resumeRedPacketRain() { super.resumeRedPacketRain(); }
}
