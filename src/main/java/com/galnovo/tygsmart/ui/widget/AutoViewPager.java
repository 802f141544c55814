/*
 * Turns a ViewPager into a carousel that moves one page forward every AUTO_GAP (4000 ms) and wraps
 * from the last page to the first. A single handler message, code 1, reposts itself on each tick.
 * start() and stop() reset or cancel it, and attach and detach call them unless
 * closeAutoWindowEnable() was used, in which case the owner must call them. A tick skips paging
 * while auto is off, the pager is hidden or empty, or a drag was seen within the last AUTO_GAP,
 * and it reports each outcome through the optional callback.
 */
package com.galnovo.tygsmart.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class AutoViewPager extends ViewPager {

    private static final int AUTO_GAP = 4 * 1000;
    private boolean isAutoEnable = true;        //是否可以自动
    private boolean isAutoWindowEnable = true;  //fragment的是否开启自动
    private boolean isCanScroll = true;             //是否触摸滑动

    private boolean isInTouch = false;
    //记录上次ViewPager被拖动的时间
    private long mLastTouchTime;
    //自动播放定时器
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // With no adapter the message is not reposted, so the loop stays stopped until start()
            // is called again.
            if (getAdapter() == null) {
                return;
            }
            // mLastTouchTime starts at 0, so the touch check never holds back the first tick.
            if (isAutoEnable && (System.currentTimeMillis() - mLastTouchTime >= AUTO_GAP) && getAdapter().getCount() > 0 &&
                    AutoViewPager.this.isShown()) {
                //自动播放一页
                int nextPage = getCurrentItem() + 1 < getAdapter().getCount() ? getCurrentItem() + 1 : 0;
                // With 3 pages on item 2, 2 + 1 is not below 3, so nextPage wraps to 0.
                setCurrentItem(nextPage);
                sendEmptyMessageDelayed(1, AUTO_GAP);
                if (mAutoCallback != null) {
                    mAutoCallback.onAutoPage(true);
                }
            } else {
                if (mAutoCallback != null) {
                    mAutoCallback.onAutoPage(false);
                }
                // While paging is held back the loop keeps polling every AUTO_GAP, so auto play
                // resumes by itself once the conditions hold again.
                sendEmptyMessageDelayed(1, AUTO_GAP);
            }
        }
    };

    private ViewPagerAutoCallback mAutoCallback;

    public interface ViewPagerAutoCallback {
        void onAutoPage(boolean isAutoScrolled);
    }

    public void setAutoEnable(boolean isAutoEnable) {
        this.isAutoEnable = isAutoEnable;
    }

    public void setCanScroll(boolean isCanScroll) {
        this.isCanScroll = isCanScroll;
    }

    public void setAutoCallback(ViewPagerAutoCallback mAutoCallback) {
        this.mAutoCallback = mAutoCallback;
    }

    public AutoViewPager(Context context) {
        super(context);
    }

    public AutoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    //开启自动播放
    public void start() {
        // Clearing pending messages first stops repeated start() calls from running two loops at
        // once.
        mHandler.removeMessages(1);
        mHandler.sendEmptyMessageDelayed(1, AUTO_GAP);
    }

    public void stop() {
        mHandler.removeMessages(1);
    }

    public void configAutoAndScroll(int dataSize) {
        // With 0 or 1 items both swiping and auto paging are turned off; from 2 items up both are
        // on.
        setCanScroll(dataSize > 1 ? true : false);
        setAutoEnable(dataSize > 1 ? true : false);
    }

    /***
     * 需要在fragment中关闭自动
     */
    public void closeAutoWindowEnable() {
        this.isAutoWindowEnable = false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With scrolling off the pager never intercepts, and the drag time is not recorded either.
        if (!isCanScroll) {
            return false;
        }
        if (ev.getAction() == MotionEvent.ACTION_DOWN || ev.getAction() == MotionEvent.ACTION_MOVE) {
            // Any down or move resets the 4 s pause before the next automatic page.
            mLastTouchTime = System.currentTimeMillis();
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (isAutoWindowEnable) start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (isAutoWindowEnable) stop();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isInTouch = true;
                break;
            case MotionEvent.ACTION_UP:
                isInTouch = false;
                break;
        }
        // Sent on every event so that ancestor views, such as a vertical scroller, don't take the
        // gesture away from the pager.
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(ev);
    }


    public boolean isInTouch() {
        return isInTouch;
    }
}
