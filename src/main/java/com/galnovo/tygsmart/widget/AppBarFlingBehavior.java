/*
 * Extends the AppBarLayout behavior so that flings which start in a nested RecyclerView move the
 * app bar consistently. Each pre-scroll records whether the last drag moved down, and the next
 * fling uses that flag to correct the velocity sign. The fling handler then decides the consumed
 * flag from the list's first visible position before handing everything to the base behavior.
 */
package com.galnovo.tygsmart.widget;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * 让AppBarLayout跟recyclerView的惯性滑动保持联动状态
 */
public class AppBarFlingBehavior extends AppBarLayout.Behavior {
    /**
     * Written on every nested pre-scroll and read by the next fling, so flings rely on at least
     * one pre-scroll having happened first.
     */
    private boolean scrollingDown;
    /**
     * Adapter position that the first visible list item must exceed before an upward fling counts
     * as consumed.
     */
    private static final int FlingThreshold = 3;

    @Override
    public boolean onNestedFling(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, float velocityX, float velocityY,
                                 boolean consumed) {

        return adjustNestedFling(coordinatorLayout, child, target, velocityX, velocityY, consumed);
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dx, int dy, int[] consumed) {
        trackNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed);
    }

    public AppBarFlingBehavior() {
        super();
    }

    public AppBarFlingBehavior(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public boolean adjustNestedFling(CoordinatorLayout coordinatorLayout, AppBarLayout appBarLayout, View target, float velocityX, float velocityY,
                                     boolean consumed) {
        /**
         用户的速度params是总向下的滚动方向，而不是用户移动的手指
         如果用户的手指向下，速度是积极的，但是我们想要向上滚动;除去速度上下的迹象只在这种情况下
         */
        if ((velocityY > 0 && !scrollingDown) || (velocityY < 0 && scrollingDown)) {
            // Makes the velocity sign follow the last drag direction. For example, a velocity of
            // 800 after an upward drag becomes -800.
            velocityY = velocityY * -1;
        }
        /*
         * 向上惯性滑动时，只有列表第一个可见项的位置超过阈值才标记为已消费
         */
        if (target instanceof RecyclerView && velocityY < 0) {
            //TARGET是用户想要的控件视图
            final RecyclerView recyclerView = (RecyclerView) target;
            // Compares the adapter position of the first attached child, not child index 0 itself.
            // Position 5 is above the threshold of 3, so consumed becomes true; position 2 gives
            // false.
            final View firstChild = recyclerView.getChildAt(0);
            final int childAdapterPosition = recyclerView.getChildAdapterPosition(firstChild);
            consumed = childAdapterPosition > FlingThreshold;
        }
        return super.onNestedFling(coordinatorLayout, appBarLayout, target, velocityX, velocityY, consumed);
    }

    public void trackNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout appBarLayout, View target, int dx, int dy, int[] consumed) {
        // The base behavior runs first with this event's dy, and only then is the direction stored
        // for the next fling.
        super.onNestedPreScroll(coordinatorLayout, appBarLayout, target, dx, dy, consumed);

        /**
         dy>0向下滚动
         dy<0向上滚动
         */
        scrollingDown = dy > 0;
    }
}
