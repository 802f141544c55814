/*
 * In-memory blog list, built on MemoryCache's mDatas, mPageSize and mPageNum, with lookup and
 * deletion by topicId and access to the last entry.
 */
package com.galnovo.tygsmart.util.cache.impl;

import android.text.TextUtils;

import com.galnovo.tygsmart.model.bean.MBlog;
import com.galnovo.tygsmart.util.cache.MemoryCache;

/**
 * description：博文内存缓存
 */
public class BlogMemCache extends MemoryCache<MBlog> {

    public MBlog tryFindBlog(String blogId){
        int vIndex = tryFindBlogIndex(blogId);
        return vIndex==-1?null:mDatas.get(vIndex);
    }

    public void tryDelBlog(String blogId) {
        int vIndex = tryFindBlogIndex(blogId);
        if (vIndex != -1) {
            mDatas.remove(vIndex);
            // After a removal the page number follows the new size.
            calcPageNum();
        }
    }

    public MBlog getLastBlog() {
        if (!mDatas.isEmpty()) {
            return mDatas.get(mDatas.size() - 1);
        } else {
            return null;
        }
    }

    private void calcPageNum() {
        // Integer division plus one; e.g. 25 blogs with a page size of 10 give 3. A page size of 0
        // throws ArithmeticException.
        mPageNum = mDatas.size() /mPageSize + 1;
    }

    private int tryFindBlogIndex(String blogId) {
        // Linear scan that returns the first match by topicId; an empty id or an empty list gives
        // -1.
        if (TextUtils.isEmpty(blogId)
                || mDatas.isEmpty()) {
            return -1;
        } else {
            for (int i = 0; i < mDatas.size(); i++) {
                if (blogId.equals(mDatas.get(i).topicId)) {
                    return i;
                }
            }

            return -1;
        }
    }
}
