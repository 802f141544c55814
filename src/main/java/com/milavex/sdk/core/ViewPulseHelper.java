/*
 * Runs a pulse on a view. An enlarge set scales the view to 1.05 and lowers alpha to 0.9 over 700
 * ms, and a shrink set reverses it. Each set gets a listener built around the other set. Sets are
 * cached per view in two static SparseArrays keyed by the view's hashCode and held through weak
 * references, so a collected set is rebuilt on the next start. stopPulse cancels and forgets both
 * sets, then resets scale, alpha and parent clipping.
 */
package com.milavex.sdk.core;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;

import java.lang.ref.WeakReference;

/**
 * 通用脉冲动画帮助类
 * <p>
 * 特点：
 * 1. 基于WeakReference缓存动画
 * 2. 自动复用已有动画，避免重复创建
 * 3. 停止时取消动画并重置View状态
 */
public abstract class ViewPulseHelper {

    /**
     * Keys are view.hashCode() values, so two views with the same hash share an entry. The weak
     * values let unused sets be garbage collected.
     */
    private static final SparseArray<WeakReference<AnimatorSet>> enlargeAnimations = new SparseArray<>();
    private static final SparseArray<WeakReference<AnimatorSet>> shrinkAnimations = new SparseArray<>();

    /**
     * 启动脉冲动画效果
     *
     * @param view 需要应用动画的View
     */
    public static void startPulse(View view) {
        if (view == null) {
            return;
        }
        // The cast assumes the parent is a ViewGroup. clipChildren is set true here and set back
        // to false by stopPulse.
        ViewGroup viewGroup = (ViewGroup) view.getParent();
        if (viewGroup != null) {
            viewGroup.setClipChildren(true);
            viewGroup.setClipToPadding(false);
        }
        int viewId = view.hashCode();

        // 获取或创建放大动画
        AnimatorSet enlargeAnim = null;
        WeakReference<AnimatorSet> enlargeRef = enlargeAnimations.get(viewId);
        // A cached set is reused only while the weak reference still holds it. A missing entry and
        // a cleared reference both lead to a new set being built.
        if (enlargeRef != null) {
            enlargeAnim = enlargeRef.get();
        }

        if (enlargeAnim == null) {
            // Scale grows from 1.0 to 1.05 (5% larger) while alpha falls to 0.9. The three
            // animators play together for 700 ms with an ease-in-out curve.
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, View.SCALE_X, 1.0f, 1.05f);
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, View.SCALE_Y, 1.0f, 1.05f);
            ObjectAnimator alpha = ObjectAnimator.ofFloat(view, View.ALPHA, 1.0f, 0.9f);

            enlargeAnim = new AnimatorSet();
            enlargeAnim.playTogether(scaleX, scaleY, alpha);
            enlargeAnim.setDuration(700);
            enlargeAnim.setInterpolator(new AccelerateDecelerateInterpolator());

            enlargeAnimations.put(viewId, new WeakReference<>(enlargeAnim));
        }

        // 获取或创建缩小动画
        AnimatorSet shrinkAnim = null;
        WeakReference<AnimatorSet> shrinkRef = shrinkAnimations.get(viewId);
        if (shrinkRef != null) {
            shrinkAnim = shrinkRef.get();
        }

        if (shrinkAnim == null) {
            // This is the exact reverse of the enlarge set and brings scale and alpha back to 1.0.
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, View.SCALE_X, 1.05f, 1.0f);
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, View.SCALE_Y, 1.05f, 1.0f);
            ObjectAnimator alpha = ObjectAnimator.ofFloat(view, View.ALPHA, 0.9f, 1.0f);

            shrinkAnim = new AnimatorSet();
            shrinkAnim.playTogether(scaleX, scaleY, alpha);
            shrinkAnim.setDuration(700);
            shrinkAnim.setInterpolator(new AccelerateDecelerateInterpolator());

            shrinkAnimations.put(viewId, new WeakReference<>(shrinkAnim));
        }

        // 设置循环动画
        final AnimatorSet finalEnlarge = enlargeAnim;
        final AnimatorSet finalShrink = shrinkAnim;

        // Each set is given a listener that wraps the other set. stopPulse removes all listeners,
        // so a later start attaches them again.
        enlargeAnim.addListener(new ChainAnimatorListener(finalShrink));
        shrinkAnim.addListener(new RestartAnimatorListener(finalEnlarge));

        // Only the enlarge set is started directly here.
        enlargeAnim.start();
    }

    /**
     * 停止脉冲动画并释放资源
     *
     * @param view 需要停止动画的View
     */
    public static void stopPulse(View view) {
        if (view == null) {
            return;
        }

        // This must match the hashCode key that startPulse used for the same view.
        int viewId = view.hashCode();

        // 取消放大动画
        WeakReference<AnimatorSet> enlargeRef = enlargeAnimations.get(viewId);
        if (enlargeRef != null) {
            AnimatorSet animatorSet = enlargeRef.get();
            if (animatorSet != null) {
                // cancel runs before removeAllListeners, so the attached listeners still get the
                // cancel and end callbacks.
                animatorSet.cancel();
                animatorSet.removeAllListeners();
            }
            // The entry is removed even when its weak reference was already cleared.
            enlargeAnimations.remove(viewId);
        }

        // 取消缩小动画
        WeakReference<AnimatorSet> shrinkRef = shrinkAnimations.get(viewId);
        if (shrinkRef != null) {
            AnimatorSet animatorSet = shrinkRef.get();
            if (animatorSet != null) {
                animatorSet.cancel();
                animatorSet.removeAllListeners();
            }
            shrinkAnimations.remove(viewId);
        }

        // 重置View状态
        view.clearAnimation();
        view.setScaleX(1.0f);
        view.setScaleY(1.0f);
        view.setAlpha(1.0f);
        // The parent gets clipChildren false and clipToPadding true, the opposite of what
        // startPulse set.
        ViewGroup viewGroup = (ViewGroup) view.getParent();
        if (viewGroup != null) {
            viewGroup.setClipChildren(false);
            viewGroup.setClipToPadding(true);
        }
    }

}
