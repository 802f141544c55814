/*
 * Runs a looping, self-advancing ViewPager for an adapter that puts a duplicate page at each end,
 * with the real items at positions 1 to n, as CycleAdvertisementAdapter does. A single-thread
 * executor fires every 3 seconds and posts a message to MyHandler, which increments pageIndex and
 * calls scrollOnce. scrollOnce wraps pageIndex back into 1..n and calls setCurrentItem. A
 * page-change listener keeps pageIndex in step with swipes, stops the timer when a drag starts and
 * restarts it when scrolling goes idle. Attach and detach start and stop the timer, and a touch
 * listener reports taps.
 */
package com.galnovo.tygsmart.ui.widget.cycleadvertisement;

import android.content.Context;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Message;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 扩展系统ViewPager<br>
 * 1.无限滚动<br>
 * 2.自动滚动
 *
 */
public class CycleAdvertisementViewPager extends ViewPager {
    private final String TAG = getClass().getSimpleName();

    private Context mContext;

    private static final int AUTO_SCROLL_TIME = 3;//3S滚动一次,自动换屏
    private ScheduledExecutorService scheduledExecutorService;
    private boolean enableSmartAuto;
    /**
     * Records whether the timer was running at the last detach, so that onAttachedToWindow can
     * restart it.
     */
    private boolean mResumeOnAttach;
    boolean isTaskRun;

    private OnChangeListener mOnChangeListener;
    /**
     * @deprecated
     */
    public interface OnChangeListener {
        void onChange(int currentPage);
    }

    private OnSingleTouchListener mOnSingleTouchListener;

    public interface OnSingleTouchListener {
        void onSingleTouch();
    }

    Handler mHandler;

    /**
     * Built with the no-argument Handler constructor in the pager's constructor, so it is bound to
     * that thread's Looper and page changes run there, not on the executor thread. Through the
     * weak reference, messages still queued after the view is collected are dropped.
     */
    public static class MyHandler extends Handler {

        private final WeakReference<CycleAdvertisementViewPager> views;

        public MyHandler(CycleAdvertisementViewPager view) {
            this.views = new WeakReference<>(view);
        }

        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 弱引用
            CycleAdvertisementViewPager view = views.get();
            if (view == null) {
                return;
            }
            // A tick continues from the last selected page, because pageIndex is incremented here,
            // and scrollOnce wraps it if it passes n.
            view.pageIndex++;
            view.scrollOnce();
        }

    }

    /**
     * 构造函数
     *
     * @param context Context
     * @param attrs   AttributeSet
     */
    public CycleAdvertisementViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        isTaskRun = false;
        mOnChangeListener = null;
        mHandler=new MyHandler(this);
        mIsTouching = false;
        //初始化滚动时间
        mBeforeScrollTime = System.currentTimeMillis();
        addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageSelected(int pageIndex) {
                //记录当前页卡位置
                CycleAdvertisementViewPager.this.pageIndex = pageIndex;
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
                // While the timer is stopped, scroll steps call scrollOnce, limited by the 100 ms
                // throttle, so a swipe that selects a duplicate end page is moved to its matching
                // real page.
                if (!isTaskRun) {
                    scrollOnce();
                }
            }

            @Override
            public void onPageScrollStateChanged(int status) {
                // Idle with no timer means a user swipe has just ended, so the position is
                // normalized and the timer restarts. A drag that starts while the timer runs stops
                // the timer, so it cannot move the page under the finger.
                if (status == ViewPager.SCROLL_STATE_IDLE && !isTaskRun) {
                    scrollOnce();
                    startAutoScroll();
                } else if (status == ViewPager.SCROLL_STATE_DRAGGING && isTaskRun) {
                    stopAutoScroll();
                }
            }
        });

        setOnTouchListener(new OnTouchListener() {// 设置手动滑屏事件监听

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mIsTouching = true;
                        mDownPoint.x = event.getX();
                        mDownPoint.y = event.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        mIsTouching = false;
                        // A movement of less than 20 pixels between down and up counts as a tap.
                        if (PointF.length(event.getX() - mDownPoint.x, event.getY() - mDownPoint.y) < 20) {
                            onSingleTouch();
                        }
                        mDownPoint.x = 0;
                        mDownPoint.y = 0;
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        break;
                    default:
                        break;
                }
                // This runs on every event, so an enclosing scrolling parent cannot take over the
                // gesture.
                getParent().requestDisallowInterceptTouchEvent(true);
                return false;// 此处必须返回false，否则OnClickListener获取不到监听
            }
        });
    }

    /**
     * 是否可滚动
     */
    private boolean mCanScroll = true;

    public boolean getScrollStatue() {
        return mCanScroll;
    }

    /**
     * 设置是否可滚动
     *
     * @param bcan
     */
    public void setCanScroll(boolean bcan) {
        mCanScroll = bcan;
    }


    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // With scrolling disabled, the pager neither handles nor intercepts touches, so swipes do
        // nothing; startAutoScroll disables it for one item or none.
        if (!mCanScroll) {
            // 这里的return false好像没什么用，有等下会判断这个true or false
            return false;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!mCanScroll) {
            return false; //不拦截
        }
        return super.onInterceptTouchEvent(ev);
    }


    public void onSingleTouch() {
        if (mOnSingleTouchListener != null) {
            mOnSingleTouchListener.onSingleTouch();
        }
    }

    private boolean mIsTouching;

    /**
     * 开始自动切换
     */
    public void startAutoScroll() {
        // With one item or none there is nothing to cycle, so the timer stays off and swiping is
        // disabled as well.
        if (getAdapterDatasSize() <= 1) {
            stopAutoScroll();
            setCanScroll(false);
            return;
        }
        setCanScroll(true);
        // Any previous executor is shut down and a new one created, because a shut-down executor
        // rejects new tasks; repeated calls therefore leave only one timer.
        stopAutoScroll();
        scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        // 每3秒钟切换一次图片显示
        scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(),  AUTO_SCROLL_TIME, AUTO_SCROLL_TIME, TimeUnit.SECONDS);
        isTaskRun = true;
    }

    //加入生命周期
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The timer stops on detach, so a detached pager does not keep a thread ticking. On attach
        // it restarts with enableSmartAuto set or if it was running before detach.
        if (enableSmartAuto || mResumeOnAttach) {
            startAutoScroll();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mResumeOnAttach = isTaskRun;
        stopAutoScroll();
    }

    /**
     * This is read only in onAttachedToWindow, so setting it on an already attached pager takes
     * effect at the next attach.
     */
    public void setEnableSmartAuto(boolean enableSmartAuto) {
        this.enableSmartAuto = enableSmartAuto;
    }

    /**
     * 图片自动切换任务
     */
    private class ScrollTask implements Runnable {
        public void run() {
            synchronized (this) {
                // This runs on the executor thread. It only posts a message; pageIndex is
                // advanced and the page changed on the handler's thread.
                if (!isTaskRun) {
                    // Ticks that fire after stopAutoScroll has cleared isTaskRun post nothing.
                    return;
                }
                mHandler.obtainMessage().sendToTarget(); // 通过Handler切换图片
            }
        }
    }

    /**
     * 停止自动滚动
     */
    public void stopAutoScroll() {
        isTaskRun = false;
        if (scheduledExecutorService != null) {
            scheduledExecutorService.shutdownNow();
        }
    }

    /**
     * Minimum gap in milliseconds between two scrollOnce calls that take effect; mBeforeScrollTime
     * starts at construction time, so calls in the first 100 ms are ignored as well.
     */
    long MIN_SCROLL_INTERVAL = 100;
    private long mBeforeScrollTime;
    /**
     * Starts at 1, the first real item behind the leading duplicate page.
     */
    int pageIndex = 1;
    PointF mDownPoint = new PointF();

    /**
     * 滚动一个页面
     */
    private void scrollOnce() {
        if (System.currentTimeMillis() - mBeforeScrollTime <= MIN_SCROLL_INTERVAL) {
            return;
        }
        mBeforeScrollTime = System.currentTimeMillis();
        // With 3 items, pageIndex 0 becomes 3 and 4 becomes 1, so a tick from the last real item
        // goes straight to the first real item.
        if (pageIndex <= 0) {
            pageIndex = getAdapterDatasSize();
        } else if (pageIndex >= getAdapterDatasSize() + 1) {
            pageIndex = 1;
        }
        if (mOnChangeListener != null) {
            mOnChangeListener.onChange(pageIndex - 1);
        }
        setCurrentItem(pageIndex);
    }

    private int getAdapterDatasSize() {
        // For CycleAdvertisementAdapter this is the real item count n, not its n + 2 pages; other
        // adapters report their full page count, and no adapter counts as 0.
        if (getAdapter() instanceof CycleAdvertisementAdapter) {
            return ((CycleAdvertisementAdapter)getAdapter()).getDatasCount();
        }else if (getAdapter() == null) {
            return 0;
        } else {
            return getAdapter().getCount() ;
        }
    }

    /**
     * @deprecated
     */
    public void setOnChangeListener(OnChangeListener listener){
        mOnChangeListener=listener;
    }

    public boolean getIsTouching() {
        return mIsTouching;
    }

    public void setOnSingleTouchListener(OnSingleTouchListener listener){
        mOnSingleTouchListener=listener;
    }
}
