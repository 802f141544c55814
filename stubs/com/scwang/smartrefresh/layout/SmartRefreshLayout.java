// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh, not served on Maven Central): a
// vertical layout whose content can be pulled down, when it is scrolled to its top, to show the
// header and, past a threshold, to refresh (OnRefreshListener) until finishRefresh().
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Pulls down to refresh by stretching the header's height in a plain LinearLayout; the library's
 * layout is its own ViewGroup that animates the header and loads more on pull-up, whereas here the
 * footer just sits visible while loading more is enabled.
 */
public class SmartRefreshLayout extends LinearLayout implements RefreshLayout {
    /**
     * The library reports these states as a RefreshState enum rather than ints.
     */
    public static final int STATE_PULLING = 0, STATE_RELEASE = 1, STATE_REFRESHING = 2;

    private RefreshHeader header;
    private RefreshFooter footer;
    private OnRefreshListener listener;
    private boolean loadMore = true, refreshing;
    private float downY;
    private int offset;
    private final int threshold, touchSlop;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        threshold = (int) (60 * context.getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public RefreshLayout setRefreshHeader(RefreshHeader header) {
        if (this.header != null) removeView(this.header.getView());
        this.header = header;
        addView(header.getView(), 0, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        return this;
    }

    @Override
    public RefreshLayout setRefreshFooter(RefreshFooter footer) {
        if (this.footer != null) removeView(this.footer.getView());
        this.footer = footer;
        addView(footer.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        footer.getView().setVisibility(loadMore ? VISIBLE : GONE);
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        loadMore = enabled;
        if (footer != null) footer.getView().setVisibility(enabled ? VISIBLE : GONE);
        return this;
    }

    @Override
    public RefreshLayout finishRefresh() {
        refreshing = false;
        setOffset(0, STATE_PULLING);
        return this;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    private boolean contentAtTop() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if ((header == null || child != header.getView()) && (footer == null || child != footer.getView())
                    && child.canScrollVertically(-1)) {
                return false;
            }
        }
        return true;
    }

    private void setOffset(int value, int state) {
        offset = value;
        if (header == null) return;
        header.getView().getLayoutParams().height = value;
        header.getView().requestLayout();
        header.onStateChanged(state);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isEnabled() || refreshing || header == null) return false;
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            return ev.getY() - downY > touchSlop && contentAtTop();
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled() || refreshing || header == null) return super.onTouchEvent(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                int value = (int) Math.max(0, (ev.getY() - downY) / 2);
                setOffset(value, value >= threshold ? STATE_RELEASE : STATE_PULLING);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (offset >= threshold) {
                    refreshing = true;
                    setOffset(threshold, STATE_REFRESHING);
                    if (listener != null) listener.onRefresh(this);
                } else {
                    setOffset(0, STATE_PULLING);
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }
}
