/*
 * showTips makes the panel visible, slides it down from one full panel height above to its place
 * over 300 ms, and then calls whatever callback is set at that point. setTitleHeight only shifts
 * the content down by replacing the top padding.
 */
package com.galnovo.tygsmart.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

/** The permission-tip panel: slides in from the top, below the status bar. */
public class TipRelativeLayout extends RelativeLayout {

    public interface AnimationEndCallback {
        void onAnimationEnd();
    }

    private AnimationEndCallback callback;

    public TipRelativeLayout(Context context) {
        super(context);
    }

    public TipRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAnimationEndCallback(AnimationEndCallback callback) {
        this.callback = callback;
    }

    /** Keeps the panel clear of a title area this many pixels high. */
    public void setTitleHeight(int height) {
        // Replaces the top padding and keeps the other three sides; a height of 0 removes the gap.
        setPadding(getPaddingLeft(), height, getPaddingRight(), getPaddingBottom());
    }

    public void showTips() {
        setVisibility(VISIBLE);
        // Y runs from -1 (one whole panel height up) to 0, while X stays at 0.
        TranslateAnimation in = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF, 0);
        in.setDuration(300);
        in.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Runs once the slide ends; the panel stays visible afterwards.
                if (callback != null) {
                    callback.onAnimationEnd();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        startAnimation(in);
    }
}
