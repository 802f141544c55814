/*
 * Swaps views inside a parent with a horizontal slide. The new view is added if it has no parent,
 * then moves in from one own-width to the right over 600 ms with deceleration. When there is an
 * old view, it slides left by its own width over the same 600 ms. Both animations start together,
 * and the old view's end listener finishes the swap. Without an old view, the new view's own end
 * listener is used. A null parent or null new view makes the call do nothing.
 */
package com.milavex.sdk.core;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;

/**
 * 视图切换动画工具类。
 *
 * 提供视图切换的动画效果。
 *
 */
public abstract class ViewSwapAnimator {

    /**
     * 执行视图切换动画。
     *
     * @param parent 父容器
     * @param oldView 旧视图
     * @param newView 新视图
     * @param layoutParams 布局参数
     * @param listener 视图事件监听器
     */
    public static void swap(ViewGroup parent, View oldView, View newView, ViewGroup.LayoutParams layoutParams, OnViewAction listener) {
        if (parent != null && newView != null) {
            // 将新视图添加到父容器
            if (newView.getParent() == null) {
                // A view that already has any parent, even a different one, is not re-added,
                // because addView throws for a child that already has a parent.
                parent.addView(newView, layoutParams);
            }

            // 创建新视图的进入动画（从右侧滑入）
            TranslateAnimation newViewAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1.0F, Animation.RELATIVE_TO_SELF, 0.0F,
                    Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F);
            newViewAnim.setDuration(600L);
            newViewAnim.setInterpolator(new DecelerateInterpolator());

            if (oldView != null) {
                // 创建旧视图的离开动画（向左侧滑出）
                TranslateAnimation oldViewAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, -1.0F,
                        Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F);
                oldViewAnim.setDuration(600L);
                oldViewAnim.setInterpolator(new DecelerateInterpolator());

                // 设置动画监听器
                oldViewAnim.setAnimationListener(new AnimationEndListener(parent, oldView, listener, newView));

                // 同时开始两个动画
                newView.startAnimation(newViewAnim);
                // Both animations share duration and interpolator and start in the same call, so
                // the two views move side by side.
                oldView.startAnimation(oldViewAnim);
            } else {
                // 只有新视图，没有旧视图
                newViewAnim.setAnimationListener(new SingleViewAnimationListener(listener, newView));
                newView.startAnimation(newViewAnim);
            }
        }
    }
}
