/*
 * Image button that the user can drag around the screen inside bounds computed once from the
 * screen size, status bar and title bar. A press records the raw touch point. Each move shifts the
 * view by the finger's delta, clamps it to the bounds and lays it out directly. On release after a
 * drag, the last bounds are saved into RelativeLayout margins so that later layout passes keep the
 * new spot. A press without movement goes to the image view's normal handling, so taps still work
 * as clicks.
 */
package com.galnovo.tygsmart.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.galnovo.tygsmart.util.DensityUtil2;

public class DragViewButton extends AppCompatImageView {
    private int touchStartX; // 按下时的屏幕坐标X
    private int touchStartY;// 按下时的屏幕坐标Y
    private boolean dragging;// 控件是否被拖动

    private int maxWidth; // 控件拖动的坐标最大值
    private int halfWidth; // 最大是X坐标一半
    private int maxHeight; // 控件拖动的坐标最大值

    /**
     * Status bar height, subtracted from the usable drag height.
     */
    private int activityInset;
    /**
     * Edges from the latest move, which the release step turns into margins.
     */
    private int leftBound;  // 控件拖动的坐标边界
    private int topBound;
    private int rightBound;
    private int bottomBound;

    public DragViewButton(Context context) {
        super(context);
        initBounds();
    }

    public DragViewButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initBounds();
    }

    public DragViewButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initBounds();
    }

    private void initBounds() {

        maxWidth = DensityUtil2.getScreenWidth(getContext());
        halfWidth = maxWidth / 2;
        maxHeight = DensityUtil2.getScreenHeight(getContext());
        activityInset = DensityUtil2.getStatusBarHeight(findActivity(this));
        int mTitleHeight = DensityUtil2.getTitleBarHeight(findActivity(this)); //TitleBar 高度
        // Leaves room for the status bar and two title-bar heights. For example, 1920 - 2 × 144 -
        // 72 gives a limit of 1560.
        maxHeight = maxHeight - (mTitleHeight * 2) - activityInset;
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Raw screen coordinates stay steady while the view itself moves, so each delta reflects
        // only the finger's motion.
        int curX = (int) event.getRawX();
        int curY = (int) event.getRawY();
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                dragging = false;
                // Keeps a scrolling parent from taking over the gesture once it starts.
                getParent().requestDisallowInterceptTouchEvent(true); // 请求父布局不要拦截触摸事件
                touchStartX = curX;
                touchStartY = curY;
                break;

            case MotionEvent.ACTION_UP:
                if (dragging) {
                    // 必须在LayoutParams才能调用addRule(),修改坐标
                    if (getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) getLayoutParams();
                        // Setting a rule to 0 removes it. Both alignment rules are cleared so the
                        // top-left margins decide the position; otherwise the next layout would
                        // snap the view back.
                        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
                        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                        lp.setMargins(leftBound, topBound, 0, 0);
                        setLayoutParams(lp);

                    }
                }
                break;

            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    // On the first move, a cancel copy is sent to the base class so the press
                    // state and pending click are dropped. The copy is recycled after use.
                    MotionEvent cancel = MotionEvent.obtain(event);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                }
                dragging = true;
                int left, top, right = 0, bottom = 0;
                int deltaX = curX - touchStartX;
                int deltaY = curY - touchStartY;
                left = getLeft() + deltaX;
                top = getTop() + deltaY;
                bottom = getBottom() + deltaY;
                right = getRight() + deltaX;
                // Each clamp shifts both edges by the overflow, which keeps the size. For example,
                // left -20 with right 100 becomes left 0 and right 120.
                if (left < 0) {
                    right = right - left + 0;
                    left = 0;
                }
                if (top < 0) {
                    bottom = bottom - top + 0;
                    top = 0;
                }
                if (right > maxWidth) {
                    left = left - (right - maxWidth);
                    right = maxWidth;
                }
                if (bottom > maxHeight) {
                    top = top - (bottom - maxHeight);
                    bottom = maxHeight;
                }

                leftBound = left;
                topBound = top;
                rightBound = right;
                bottomBound = bottom;
                // Moves the view at once without a layout request; the margins saved on release
                // make the move last.
                layout(left, top, right, bottom);
                // Resetting the start point makes each move's delta incremental rather than
                // measured from the first press.
                touchStartX = (int) event.getRawX();
                touchStartY = (int) event.getRawY();
                postInvalidate();
                break;
        }
        // Returning true during and at the end of a drag keeps the event stream here and stops the
        // release from being seen as a click.
        return (dragging) || super.onTouchEvent(event);
    }

    // 返回Activity
    private Activity findActivity(View view) {
        // Walks the base-context chain of wrapped contexts until it finds an Activity, and returns
        // null if there is none.
        Context context = view.getContext();
        if (context instanceof Activity) {
            return (Activity) context;
        }
        if (context instanceof ContextWrapper) {
            for (context = ((ContextWrapper) context).getBaseContext(); context instanceof ContextWrapper; context = ((ContextWrapper) context).getBaseContext()) {
                if (context instanceof Activity) {
                    return (Activity) context;
                }
            }
        }
        return null;
    }


}
