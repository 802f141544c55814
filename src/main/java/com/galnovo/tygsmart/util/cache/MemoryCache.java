package com.galnovo.tygsmart.util.cache;

import java.util.ArrayList;
import java.util.List;

/** The pages of a list loaded so far, kept in memory: the items, the last page and the page count. */
public class MemoryCache<T> {
    protected final List<T> mDatas = new ArrayList<>();
    protected int mPageNum = 0;
    protected int mPageSize = 20;
    protected int mPageCount = 0;

    /** Adds a loaded page's items; page 1 replaces what was kept. */
    public void push(List<T> list, int pageNum, int pageCount) {
        if (pageNum <= 1) {
            mDatas.clear();
        }
        if (list != null) {
            mDatas.addAll(list);
        }
        mPageNum = pageNum;
        mPageCount = pageCount;
    }

    /** The items kept, or null when there are none. */
    public List<T> getCache() {
        return mDatas.isEmpty() ? null : mDatas;
    }

    public int getPageNum() {
        return mPageNum;
    }

    public int getPageCount() {
        return mPageCount;
    }

    public void clear() {
        mDatas.clear();
        mPageNum = 0;
        mPageCount = 0;
    }
}
