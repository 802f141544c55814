/*
 * Chains animations: when the watched animator ends, this listener starts the given AnimatorSet.
 * Start, cancel and repeat events are ignored. A null set makes the end event a no-op as well.
 */
package com.milavex.sdk.core;

import android.animation.Animator;
import android.animation.AnimatorSet;

/**
 * 动画结束监听器。
 *
 * 被监听的动画结束时启动指定的动画集合。
 */
class RestartAnimatorListener implements Animator.AnimatorListener {
    private final AnimatorSet animatorSet;

    /**
     * 构造方法。
     *
     * @param animatorSet 动画结束后要启动的动画集合
     */
    RestartAnimatorListener(AnimatorSet animatorSet) {
        this.animatorSet = animatorSet;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        // 动画开始
    }

    /**
     * Android calls onAnimationEnd after onAnimationCancel, so a cancelled animator still starts
     * the set.
     */
    @Override
    public void onAnimationEnd(Animator animation) {
        // 动画结束，启动动画集合
        if (animatorSet != null) {
            animatorSet.start();
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        // 动画取消
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        // 动画重复
    }
}
