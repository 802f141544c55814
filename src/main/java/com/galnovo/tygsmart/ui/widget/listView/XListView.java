/*
 * Keeps the paging state of a list and drives its footer. setAdapter attaches the footer once as a
 * footer row. A footer click and, with quick load, reaching the end in onScroll both call
 * startLoadMore, which reports onLoadMore to the listener only when loading is enabled, no load is
 * running and more pages remain. The caller ends a load with stopLoadMore, marks the end of the
 * data with setNoMore and starts a new run with setHasMore; mLoading and mHasMore decide whether
 * the next request is sent.
 */
package com.galnovo.tygsmart.ui.widget.listView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView with a load-more footer (XListViewFooter). When loading is enabled, tapping the
 * footer, or (with quick load) scrolling to the last row, asks the listener for the next page.
 * Pull-to-refresh is only a flag here: the screens that use this list switch it off.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    /** The older screens' name for the listener. */
    public interface LoadMoreListener extends IXListViewListener {
    }

    /**
     * While null, startLoadMore sends nothing.
     */
    protected IXListViewListener mListener;
    protected XListViewFooter mFooter;
    private boolean mPullRefreshEnable = true;
    private boolean mPullLoadEnable = false;
    private boolean mQuickLoadEnable = false;
    /**
     * True from the request until stopLoadMore; it blocks a second onLoadMore while a page is
     * loading.
     */
    private boolean mLoading = false;
    /**
     * False after setNoMore: no further requests, and stopLoadMore leaves the no-more footer in
     * place.
     */
    private boolean mHasMore = true;
    /**
     * Keeps a second setAdapter call from adding the footer again.
     */
    private boolean mFooterAdded = false;

    public XListView(Context context) {
        super(context);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mFooter = new XListViewFooter(context);
        mFooter.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        // Registered through super so the list's own onScroll sees its scroll events for quick
        // load.
        super.setOnScrollListener(this);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (!mFooterAdded) {
            // Added before super.setAdapter, when ListView wraps the adapter with its header and
            // footer rows; false makes the footer row not selectable.
            addFooterView(mFooter, null, false);
            mFooterAdded = true;
        }
        super.setAdapter(adapter);
        // Reapplies the current load flag so the footer's visibility and state match it for the
        // new adapter.
        setPullLoadEnable(mPullLoadEnable);
    }

    public void setPullRefreshEnable(boolean enable) {
        mPullRefreshEnable = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        mPullLoadEnable = enable;
        if (enable) {
            mFooter.show();
            mFooter.setState(XListViewFooter.STATE_NORMAL);
        } else {
            mFooter.hide();
        }
    }

    public void setQuickLoadEnable(boolean enable) {
        mQuickLoadEnable = enable;
    }

    /** The screens show no refresh time; kept for their calls. */
    public void setTimeView(boolean show) {
    }

    public void setXListViewListener(IXListViewListener listener) {
        mListener = listener;
    }

    /** The older screens' name for setXListViewListener. */
    public void setLoadMoreListener(IXListViewListener listener) {
        setXListViewListener(listener);
    }

    public void stopRefresh() {
    }

    public void stopLoadMore() {
        mLoading = false;
        // With no more pages the footer keeps its no-more state instead of returning to normal.
        if (mHasMore) {
            mFooter.setState(XListViewFooter.STATE_NORMAL);
        }
    }

    public void setHasMore() {
        mHasMore = true;
        mFooter.resetState();
    }

    public void setNoMore() {
        mHasMore = false;
        mFooter.setState(XListViewFooter.STATE_NOMORE);
    }

    private void startLoadMore() {
        // Any one of these stops the request: loading disabled, a page already loading, the end
        // reached, or no listener to tell.
        if (!mPullLoadEnable || mLoading || !mHasMore || mListener == null) {
            return;
        }
        mLoading = true;
        mFooter.setState(XListViewFooter.STATE_LOADING);
        mListener.onLoadMore();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Fires when the last position is visible and there are more rows than the headers plus
        // the footer, so an empty list never loads. With no headers, 10 rows plus the footer give
        // a total of 11, and first 6 plus 5 visible reaches 11.
        if (mQuickLoadEnable && visibleItemCount > 0 && totalItemCount > getHeaderViewsCount() + 1
                && firstVisibleItem + visibleItemCount >= totalItemCount) {
            startLoadMore();
        }
    }

}
