package com.milavex.sdk.core;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

/**
 * When the animation ends, removes child from parent. It then passes the replacement view, not the
 * removed child, to the listener if one is set.
 */
class AnimationEndListener implements Animation.AnimationListener {

    final ViewGroup parent;
    final OnViewAction listener;
    final View child;
    final View replacement;

    AnimationEndListener(ViewGroup parent, View child,
                         OnViewAction listener, View replacement) {
        this.parent = parent;
        this.child = child;
        this.listener = listener;
        this.replacement = replacement;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Removal comes first, so the listener already sees the parent without child.
        parent.removeView(child);
        if (listener != null) {
            listener.onViewClick(replacement);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
