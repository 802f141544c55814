/*
 * Adds an empty-state text to XListView, plus many alternative method names that the screens call.
 * Most of them forward to one XListView call: the pull-refresh flag, the footer's visibility,
 * quick load, the listener, or the has-more and no-more footer state. initEmptyView creates the
 * empty view once, inserts it as a sibling just after the list, and hands it to setEmptyView, so
 * AdapterView hides the list while the adapter is empty.
 */
package com.galnovo.tygsmart.ui.widget.listView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** An XListView that shows a text in its place while it has no rows. */
public class PullListView extends XListView {
    /**
     * Stays null until the first initEmptyView call, then the same view is reused and only its
     * text changes.
     */
    private View mEmptyView;

    public PullListView(Context context) {
        super(context);
    }

    public PullListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initEmptyView(String text) {
        if (mEmptyView == null) {
            // the older screens set the picture of imgView_empty in it
            mEmptyView = View.inflate(getContext(), com.galnovo.tygsmart.R.layout.view_empty, null);
            // The view is placed in the layout only when the list already has a ViewGroup parent;
            // otherwise it is created but not added anywhere.
            if (getParent() instanceof ViewGroup) {
                ViewGroup parent = (ViewGroup) getParent();
                // Index plus one puts it right after the list among its siblings, e.g. a list at
                // index 0 gets the empty view at index 1.
                parent.addView(mEmptyView, parent.indexOfChild(this) + 1,
                        new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }
        setEmptyView(mEmptyView);   // again after a screen took it away while it loaded
        ((TextView) mEmptyView.findViewById(com.galnovo.tygsmart.R.id.message)).setText(text);
    }

    /** The older screens' footer modes after a page: startSilentRefresh while pages remain, startRefresh after the last. */
    public void startRefresh() { setNoMore(); }
    public void startSilentRefresh() { setHasMore(); }
    public void finishRefresh() { stopRefresh(); }
    /** No header shows the time. */
    public void setRefreshTime(long time) { }
    /**
     * Both overloads ignore their argument.
     */
    public void setRefreshTime(String time) { }
    /**
     * These five setters all set the same pull-refresh flag, which XListView only stores.
     */
    public void setRefreshEnabled(boolean enable) { setPullRefreshEnable(enable); }
    public void setPullRefreshEnabled(boolean enable) { setPullRefreshEnable(enable); }
    public void setPullDownEnabled(boolean enable) { setPullRefreshEnable(enable); }
    public void setHeaderEnabled(boolean enable) { setPullRefreshEnable(enable); }
    public void setHeaderVisible(boolean visible) { setPullRefreshEnable(visible); }
    /**
     * These three, and enableLoadMore with true, go through setPullLoadEnable, which also puts the
     * footer back to its normal state when it shows.
     */
    public void setLoadMoreEnabled(boolean enable) { setPullLoadEnable(enable); }
    public void setPullLoadEnabled(boolean enable) { setPullLoadEnable(enable); }
    public void setFooterEnabled(boolean enable) { setPullLoadEnable(enable); }
    public void enableLoadMore() { setPullLoadEnable(true); }
    /**
     * These four names all set the quick-load flag that XListView's onScroll reads.
     */
    public void setAutoLoadEnable(boolean enable) { setQuickLoadEnable(enable); }
    public void setAutoLoadEnabled(boolean enable) { setQuickLoadEnable(enable); }
    public void setScrollLoadEnabled(boolean enable) { setQuickLoadEnable(enable); }
    public void setAutoLoadMore(boolean enable) { setQuickLoadEnable(enable); }
    public void setListViewListener(IXListViewListener l) { setXListViewListener(l); }
    public void setLoadListener(IXListViewListener l) { setXListViewListener(l); }
    public void setListener(IXListViewListener l) { setXListViewListener(l); }
    /**
     * Changes only the footer's visibility; XListView's load flag keeps its value, so
     * startLoadMore's check is unaffected.
     */
    public void setFooterVisible(boolean visible) { if (visible) mFooter.show(); else mFooter.hide(); }
    public void hideFooter() { setFooterVisible(false); }
    public void finishLoadMore() { stopLoadMore(); }
    public void finishLoading() { stopLoadMore(); }
    /**
     * stopRefresh does nothing in XListView, so the effect is that of stopLoadMore.
     */
    public void stopLoading() { stopRefresh(); stopLoadMore(); }
    /**
     * These three allow further pages again; the next three mark the end of the pages.
     */
    public void resetLoadMore() { setHasMore(); }
    public void resetLoadState() { setHasMore(); }
    public void showLoadMore() { setHasMore(); }
    public void setNoMoreData() { setNoMore(); }
    public void showNoMore() { setNoMore(); }
    public void hideLoadMore() { setNoMore(); }
    /**
     * All three only set the text; the image variant sets no image here.
     */
    public void showEmptyView(String text) { initEmptyView(text); }
    public void showEmptyText(String text) { initEmptyView(text); }
    public void showEmptyViewWithImage(String text) { initEmptyView(text); }
}
