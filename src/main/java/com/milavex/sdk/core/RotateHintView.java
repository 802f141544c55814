/*
 * Shows a centred animated hint over an AdContainer2. Hint type 1 rocks a shake image, type 2
 * rocks a phone image between two arrows, and type 3 tilts a phone image about its X axis.
 * buildViews lays out the images once, while the animator is built on the first onSizeChanged and
 * runs while setupViews has set animating, restarting after later size changes. release, which
 * also runs on detach, cancels the animator and any pending delayTask.
 */
package com.milavex.sdk.core;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class RotateHintView extends MessageOverlay {

    ImageView rotateImage;
    /**
     * Kept within 1 to 3 by clampHintType; it selects the images, the layout and the animation.
     */
    int hintType = 1;
    private LinearLayout arrowContainer;
    /**
     * Built lazily in onSizeChanged, so it is null until the first size change.
     */
    Animator rotateAnimator;
    /**
     * True from setupViews until release; onSizeChanged restarts the animation only while it is
     * set.
     */
    boolean animating;
    TaskExecutor.TaskCallback delayTask;
    Runnable finishCallback;
    int extraFlag = 0;

    public RotateHintView(Context context, int type) {
        super(context);
        this.hintType = clampHintType(type);
        buildViews();
    }

    /**
     * Out-of-range types such as 0 or 4 fall back to 1.
     */
    private int clampHintType(int type) {
        if (type < 1 || type > 3) {
            return 1;
        }
        return type;
    }

    private void buildViews() {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        // Added first, so it lies beneath the hint images that are added after it and drawn on
        // top.
        addView(new AdContainer2(getContext()), layoutParams);
        if (this.hintType == 2) {
            arrowContainer = new LinearLayout(getContext());
            // Horizontal and centred, so the arrows sit on either side of the phone.
            arrowContainer.setOrientation(LinearLayout.HORIZONTAL);
            arrowContainer.setGravity(Gravity.CENTER);
            ImageView left = createImage("milavex_rotate_left_arrow");
            ImageView right = createImage("milavex_rotate_right_arrow");
            rotateImage = createImage("milavex_rotate_phone");
            // The arrows are 9 × 22 dp with 3 dp on each side, and the phone between them is 28 ×
            // 45 dp.
            int w = DensityUtils.dp2px(9.0f);
            int h = DensityUtils.dp2px(22.0f);

            LinearLayout.LayoutParams leftLp = new LinearLayout.LayoutParams(w, h);
            leftLp.leftMargin = DensityUtils.dp2px(3.0f);
            leftLp.rightMargin = DensityUtils.dp2px(3.0f);
            arrowContainer.addView(left, leftLp);

            LinearLayout.LayoutParams phoneLp = new LinearLayout.LayoutParams(DensityUtils.dp2px(28.0f), DensityUtils.dp2px(45.0f));
            arrowContainer.addView(rotateImage, phoneLp);

            LinearLayout.LayoutParams rightLp = new LinearLayout.LayoutParams(w, h);
            rightLp.leftMargin = DensityUtils.dp2px(3.0f);
            rightLp.rightMargin = DensityUtils.dp2px(3.0f);
            arrowContainer.addView(right, rightLp);

            RelativeLayout.LayoutParams wrap = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            wrap.addRule(RelativeLayout.CENTER_IN_PARENT);
            addView(arrowContainer, wrap);
        } else {
            // Type 3 reuses the phone image at 28 × 45 dp, and type 1 uses the shake image in a 45
            // dp square.
            rotateImage = createImage(this.hintType == 3 ? "milavex_rotate_phone" : "milavex_image_shake_new");
            RelativeLayout.LayoutParams lp;
            if (this.hintType == 3) {
                lp = new RelativeLayout.LayoutParams(DensityUtils.dp2px(28.0f), DensityUtils.dp2px(45.0f));
            } else {
                int m = DensityUtils.dp2px(45.0f);
                lp = new RelativeLayout.LayoutParams(m, m);
            }
            lp.addRule(RelativeLayout.CENTER_IN_PARENT);
            addView(rotateImage, lp);
        }

        // HintLayoutListener is registered here and again on every onSizeChanged.
        getViewTreeObserver().addOnGlobalLayoutListener(new HintLayoutListener(this));
    }

    @Override
    public void setupViews() {
        // Starts only once: a second call while animating does not restart it, and if the animator
        // is not built yet, onSizeChanged starts it later because animating is already set.
        if (rotateAnimator != null && !animating) {
            rotateAnimator.start();
        }
        animating = true;
    }

    @Override
    public void release() {
        animating = false;
        // Stops the animation and any pending delayed task; the animator is kept, so setupViews
        // can start it again.
        if (delayTask != null) {
            delayTask.cancel();
            delayTask = null;
        }
        if (rotateAnimator != null) {
            rotateAnimator.cancel();
        }
    }

    public void setFinishCallback(Runnable r) {
        finishCallback = r;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaching stops the animation and drops the touch listener.
        release();
        setOnTouchListener(null);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        getViewTreeObserver().addOnGlobalLayoutListener(new HintLayoutListener(this));
        if (rotateAnimator == null) {
            // Transforms are cleared before the animator is built, so the animation starts from an
            // unrotated, untranslated image.
            if (rotateImage != null) {
                rotateImage.setRotation(0f);
                rotateImage.setRotationX(0f);
                rotateImage.setRotationY(0f);
                rotateImage.setTranslationX(0f);
                rotateImage.setTranslationY(0f);
            }
            Animator anim;
            if (hintType == 2) {
                setPivot(rotateImage.getWidth(), rotateImage.getHeight());
                // Nine keyframes over 1200 ms with a linear interpolator give eight 150 ms
                // segments, which makes two full swings of ±25°.
                anim = ObjectAnimator.ofFloat(rotateImage, "rotation", 0f, 25f, 0f, -25f, 0f, 25f, 0f, -25f, 0f);
            } else if (hintType == 3) {
                setPivot(rotateImage.getWidth(), rotateImage.getHeight());
                // A large camera distance flattens the perspective of the rotationX tilt; seven
                // keyframes give six 200 ms segments of ±28°.
                rotateImage.setCameraDistance(DensityUtils.dp2px(800.0f));
                anim = ObjectAnimator.ofFloat(rotateImage, "rotationX", 0f, 28f, 0f, -28f, 0f, 28f, 0f);
            } else {
                // Eleven keyframes give ten 120 ms segments of ±18°, starting and ending at 0.
                anim = ObjectAnimator.ofFloat(rotateImage, "rotation", 0f, 18f, 0f,
                        -18f, 0f, 18f, 0f, -18f, 0f, 18f, 0f);
            }
            rotateAnimator = anim;
            rotateAnimator.setInterpolator(new LinearInterpolator());
            rotateAnimator.addListener(new FlipAnimationListener(this));
            rotateAnimator.setDuration(1200L);
        }

        // A size change while animating restarts the animation from its first keyframe.
        if (animating) {
            rotateAnimator.cancel();
            rotateAnimator.start();
        }
    }

    /**
     * Types 2 and 3 pivot at the centre; type 1 uses the height for both axes, so a 45 dp square
     * pivots at (22.5, 18) dp, above the centre.
     */
    final void setPivot(int w, int h) {
        if (hintType == 2 || hintType == 3) {
            rotateImage.setPivotX(w / 2.0f);
            rotateImage.setPivotY(h / 2.0f);
        } else {
            rotateImage.setPivotX(h / 2.0f);
            rotateImage.setPivotY((h / 2.0f) * 0.8f);
        }
    }

    /**
     * Loads a drawable by resource name through ResourceUtils; FIT_XY stretches it to whatever
     * size the layout params set.
     */
    private ImageView createImage(String name) {
        ImageView img = new ImageView(getContext());
        Drawable d = getResources().getDrawable(ResourceUtils.getDrawableId(getContext(), name));
        img.setImageDrawable(d);
        img.setScaleType(ImageView.ScaleType.FIT_XY);
        return img;
    }
}
