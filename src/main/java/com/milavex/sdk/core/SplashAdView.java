/*
 * Splash ad view that renders its ad each time it is attached to a window. Rendering binds the
 * texts, the click listeners and the button pulse, places the content view made by
 * AdContainerView, sets a blurred or loaded background and starts the CountdownController. pause,
 * resume, destroy and detach pass the lifecycle on to the content view, the motion sensor, the
 * hint overlay and the countdown. The static startShake sets up the shake or rotate interaction,
 * and touch handling records down and up events before treating the release as a click.
 */
package com.milavex.sdk.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.milavex.sdk.base.models.MilavexAdUnit;
import com.milavex.sdk.base.view.SlideUpView;

import java.util.HashMap;
import java.util.Map;

/**
 * 开屏类
 */
public class SplashAdView extends SplashView implements View.OnTouchListener {

    /**
     * Hidden by startShake when shakeType is 1.
     */
    public RelativeLayout shakeGroup;
    /**
     * Created lazily by startShake and reused on later calls; resume re-runs its setupViews.
     */
    private MessageOverlay shakeView;
    /**
     * Null until renderAd runs, or when AdContainerView.create returns null, so every lifecycle
     * method checks it first.
     */
    public AdContainerView contentView;
    public RelativeLayout shakeLayout;

    /**
     * Built in the constructor and set to null by destroy, after which pause, resume and detach
     * skip it.
     */
    private CountdownController interactionHelper;
    /**
     * Only startShake assigns it. It is started on resume, stopped on pause and detach, and
     * released and cleared by destroy.
     */
    private MotionSensors.Sensor shakeSensor;

    @Override
    public int getLayoutId(Context context) {
        // The layout is resolved by name at run time; getIdentifier returns 0 if the package has
        // no such layout.
        return context.getResources().getIdentifier( "milavex_layout_splash" , "layout" , context.getPackageName());
    }

    public SplashAdView(Context context, AdRequestInfo ad_request_id, MilavexAdUnit adUnit, RewardVideoUnit rewardVideoUnit) {
        super(context, ad_request_id, adUnit, rewardVideoUnit);
        initInteractionHelper();
        // startShake uses shakeGroup and shakeLayout without null checks, so the inflated layout
        // must contain both ids.
        shakeGroup = (RelativeLayout) this.rootLayout.findViewById(ResourceUtil.getId(context, "milavex_splash_shake_group"));
        shakeLayout = (RelativeLayout) this.rootLayout.findViewById(ResourceUtil.getId(context, "milavex_splash_shake_layout"));
    }

    private void initInteractionHelper() {
        // AdViewAdapter wraps this view so the countdown can call back into it.
        interactionHelper = new CountdownController(getContext(), this.adUnit, new AdViewAdapter(this));
    }

    /**
     * 处理事件后的操作
     */
    @Override
    public void handleAction(String ext_string) {
        // After the base handling, the unit is marked clicked and the countdown is stopped, so it
        // does not keep running after a click.
        super.handleAction(ext_string);
        this.adUnit.clicked = true;
        if (interactionHelper != null) {
            interactionHelper.setClicked(true);
            interactionHelper.stop();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        try {
            // renderAd runs on every attach. The skip-layout task is posted so it runs after the
            // view has been laid out. Any exception is reported as a splash play error, with an
            // empty uuid when there is no unit.
            renderAd();
            post(new SplashSkipLayoutTask(this));
        } catch ( Exception e ) {
            e.printStackTrace();
            Map<String, String> map = new HashMap<String, String>();
            map.put("error", "Exception: " + e.getMessage());
            ReceiverBase.reportAction((adUnit != null ? adUnit.getUuid() : ""), map, "action.splash.play.error", 0);
        }
    }

    @Override
    public void pause() {

        super.pause();

        // Pause order: the content view, then the sensor, then the countdown.
        if (this.contentView != null) {
            this.contentView.pause();
        }

        if ( shakeSensor != null ) {
            shakeSensor.stop();
        }

        if (interactionHelper != null) {
            interactionHelper.pause();
        }

    }

    @Override
    public void resume() {

        super.resume();

        // Mirrors pause, and also re-runs the overlay's setupViews, which the detach path
        // releases.
        if (this.contentView != null) {
            this.contentView.play();
        }

        if ( shakeSensor != null ) {
            shakeSensor.start();
        }

        if ( shakeView != null ) {
            shakeView.setupViews();
        }

        if (interactionHelper != null) {
            interactionHelper.resume();
        }

    }

    @Override
    public void destroy() {
        try {
            // cleanUp runs first. An exception in any step skips the remaining steps and is
            // swallowed.
            cleanUp();

            if ( shakeSensor != null ) {
                // Clearing the sensor keeps later pause and resume calls from touching a released
                // sensor.
                shakeSensor.release();
                shakeSensor = null;
            }

            if ( shakeView != null ) {
                shakeView.release();
            }

            if (this.contentView != null) {
                this.contentView.release();
            }

            if (interactionHelper != null) {
                interactionHelper.stop();
                interactionHelper = null;
            }

        } catch ( Exception ignored ) {
        }

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaching stops the sensor and pauses the countdown but releases neither, unlike
        // destroy.
        if ( shakeSensor != null ) {
            shakeSensor.stop();
        }
        if ( shakeView != null ) {
            shakeView.release();
        }
        if (interactionHelper != null) {
            interactionHelper.pause();
        }
    }

    /**
     * 渲染广告
     */
    public void renderAd() {

        // Without a unit nothing is rendered, and the countdown is never started.
        if ( adUnit == null ) {
            return;
        }

        showInteraction(interactionView);

        // The app info row is shown only for download-type ads, only when all three views exist
        // and only when the icon URL is non-empty.
        if (adUnit.downloadInteractionType() && appInfoLayout != null && appNameView != null && appIconView != null) {
            String iconUrl = adUnit.getIconUrl();
            if (!TextUtils.isEmpty(iconUrl)) {
                ImageLoader imgLoader = ImageLoader.with(getContext());
                imgLoader.new Request(iconUrl).into(appIconView);
                appNameView.setText(adUnit.getAppName());
                appInfoLayout.setVisibility(View.VISIBLE);
                if (appInfoLayout != null && rootLayout != null) {
                    // Posted so AppInfoLayoutTask runs after layout, when sizes are known.
                    appInfoLayout.post(new AppInfoLayoutTask(this));
                }
            }
        }

        AdTextBinder.bind(titleView, descriptionView, adUnit);

        SplashClickListener clickListener = new SplashClickListener(this);
        this.actionButton.setOnClickListener(clickListener);
        if (this.clickArea != null) {
            this.clickArea.setOnClickListener(clickListener);
        }

        // btnStyle 2 turns the pulse off; any other value starts it.
        if (adConfig.btnStyle == 2) {
            ViewPulseHelper.stopPulse(this.actionButton);
        } else {
            ViewPulseHelper.startPulse(this.actionButton);
        }

        // Loading is hidden and content is shown before the content view is created, so a null
        // content view still leaves the content area visible.
        this.loadingLayout.setVisibility(View.GONE);
        this.contentLayout.setVisibility(View.VISIBLE);

        this.contentView = AdContainerView.create(this, adUnit);

        if (contentView != null) {

            this.contentView.bind(adUnit);
            // Old children are removed first, because renderAd runs on each attach and would
            // otherwise stack content views.
            this.contentLayout.removeAllViews();
            this.contentLayout.addView(this.contentView);

            String source = adUnit.getAdSourceFilePath();
            // For a GIF, one decoded frame is blurred with radius 25 and used as the background.
            // The source bitmap is recycled once a blurred copy replaces it; blur hands back its
            // input (null for a missing or undecodable file) when it makes no copy.
            if ("gif".equals(FileUtils2.getExtension(source))) {

                Bitmap src = BitmapFactory.decodeFile(source);
                Bitmap blur = BlurUtils.blur(this.context, src, 25.0f);
                this.backgroundView.setImageBitmap(blur);
                if (blur != src) {
                    src.recycle();
                }

            } else {

                // The background source defaults to the icon URL, image ads use the image URL and
                // video ads use the video thumbnail. An empty result loads no background.
                String source2 = adUnit.getIconUrl();
                if (adUnit.isImageAd()) {
                    source2 = adUnit.getImage_url();
                } else if (adUnit.isVideoAd()) {
                    source2 = adUnit.getVideoThumbUrl();
                }
                if (!TextUtils.isEmpty(source2)) {
                    ImageLoader.with(this.context).load(source2, new BlurBackgroundCallback(this));
                }

            }

            if (interactionHelper != null) {
                // The countdown starts only when a content view was created.
                interactionHelper.start();
            }

        } else {

            Map<String, String> map = new HashMap<String, String>();
            map.put("error", "splashAdContentView is null");
            // A failed content view is reported with the unit uuid instead of being thrown.
            ReceiverBase.reportAction(adUnit.getUuid(), map, "action.splash.play.error", 0);

        }

    }

    /**
     * Static so that it can be called from outside with the view. shakeType 1 only hides the group
     * and creates no sensor. Any other type reuses or creates the rotate hint, sizes it to 100dp
     * square, and creates a sensor for the configured motion type. It then applies sensitivity,
     * registers the sensor with adConfig and starts it before showing the hint.
     */
    static void startShake(SplashAdView splashAdView) {

        if ( splashAdView.adConfig.shakeType == 1 ) {

            splashAdView.shakeGroup.setVisibility(View.GONE);

        } else {

            if (splashAdView.shakeView == null) {
                splashAdView.shakeView = new RotateHintView(splashAdView.getContext(), splashAdView.adConfig.getMotionType());
            }

            int shakeSize = DensityUtils.dpToPx(100.0F);
            splashAdView.shakeView.setLayoutParams(new ViewGroup.LayoutParams(shakeSize, shakeSize));
            splashAdView.shakeSensor = MotionSensors.create(splashAdView.getContext(), splashAdView.adConfig.getMotionType(), new SplashMotionListener(splashAdView));
            MotionHelper.applySensitivity(splashAdView.shakeSensor, splashAdView.adConfig.sensitivity);
            splashAdView.adConfig.setShakeMotion(splashAdView.shakeSensor);
            splashAdView.shakeSensor.start();

            // The hint view is reused across calls, and adding a view that still has a parent
            // throws IllegalStateException, so the layout is cleared first.
            splashAdView.shakeLayout.removeAllViews();
            splashAdView.shakeLayout.addView(splashAdView.shakeView);
            splashAdView.shakeView.showMessage(MotionHelper.getHint(splashAdView.adConfig.getMotionType()));
            splashAdView.shakeView.setupViews();
        }

    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {

        // With SPer on the unit and full-screen click disabled, the event goes to the
        // single-argument onTouch; otherwise the touch is treated as a full-screen click.
        if (AdUnitHelper.hasSPer(adUnit) && adConfig != null && !adConfig.isFullScreenClickEnabled()) {
            return onTouch(event);
        }

        try {
            // obtain makes a separate copy, so the recorded event does not depend on the original,
            // which the framework may reuse.
            MotionEvent ev = MotionEvent.obtain(event);
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                this.adUnit.getMacroCommon().recordDown(ev); //開屏
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                this.adUnit.getMacroCommon().recordUp(ev); //開屏
                // Only ACTION_UP counts as a click, passing "11" to handleAction; move and cancel
                // are only logged.
                handleAction("11");
            }
            Logger2.logDebug("SplashBaseView", "--------onTouch----------: " + event.getAction());
        } catch (Throwable e) {
            Logger2.logException("splash click macro set error", e);
            ErrorReporter.reportThrowable(e);
        }

        // Returning true consumes every touch, including ones that are not handled.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consuming all touches here keeps them from reaching views behind the splash.
        return true;
    }


    /**
     * 添加方向箭头视图
     */
    protected void addDirectionArrow() {
        try {
            // The arrow is 220dp tall, placed at the start edge and centred vertically with a 12dp
            // margin, then brought to the front. Its animation is posted to run after layout, and
            // any failure is only logged.
            slideUpView = new SlideUpView(getContext());
            slideUpView.setAdUnit(adUnit);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT, DensityUtils.dpToPx(220.0F));
            layoutParams.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
            layoutParams.leftMargin = DensityUtils.dpToPx(12.0F);
            addView(slideUpView, layoutParams);
            slideUpView.bringToFront();
            slideUpView.post(new ArrowAnimationRunnable(this));
            Logger2.logDebug("SplashView_one", "DirectionArrowView initialized and added to layout");
        } catch (Exception e) {
            Logger2.logInfoTag("SplashView_one", "Failed to initialize DirectionArrowView: " + e.getMessage());
        }
    }

    /**
     * Only the visible state is applied; the content view is shown first.
     */
    @Override
    public void setVisibility(int visibility) {
        // GONE and INVISIBLE requests are dropped entirely, so this method cannot hide the view.
        if (visibility == View.VISIBLE) {
            if (this.contentView != null) {
                this.contentView.show();
            }
            super.setVisibility(visibility);
        }
    }
}
