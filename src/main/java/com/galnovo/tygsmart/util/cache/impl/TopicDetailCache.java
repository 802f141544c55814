/*
 * Caches one topic's detail response and blog list response under a per-topic key from createKey.
 * The validity checks defer to the inherited isCacheResponseValid. getBlogs, tryFindBlog and
 * tryDelBlog all read blogListResp.list through one index lookup, which yields -1 when nothing
 * matches.
 */
package com.galnovo.tygsmart.util.cache.impl;

import android.text.TextUtils;

import com.galnovo.tygsmart.model.bean.MBlog;
import com.galnovo.tygsmart.util.InputValidator;
import com.galnovo.tygsmart.util.cache.ResponseCache;
import com.galnovo.tygsmart.uums.response.MBlogListResp;
import com.galnovo.tygsmart.uums.response.TopicDetailResp;

import java.util.ArrayList;
import java.util.List;

public class TopicDetailCache extends ResponseCache {

    public static final String CACHE_KEY = "topic_cache_%s";

    public MBlogListResp blogListResp;

    public TopicDetailResp topicDetailResp;

    /**
     * For example, topic id "42" gives the key "topic_cache_42"; a null id is formatted as "null".
     */
    public static String createKey(String topicId) {
        return String.format(CACHE_KEY, topicId);
    }

    public boolean isBlogValid() {
        return isCacheResponseValid(blogListResp);
    }

    public List<MBlog> getBlogs() {
        if (blogListResp != null && blogListResp.list != null) {
            return blogListResp.list;
        }
        // Returns a new empty list instead of null, so callers can iterate without a check, and
        // adding to it leaves the cache unchanged.
        return new ArrayList<>(0);
    }

    public boolean isTopicDetailValid() {
        return isCacheResponseValid(topicDetailResp);
    }

    public void tryDelBlog(String blogId) {
        int index = tryFindBlogIndex(blogId);
        if (index != -1) {
            blogListResp.list.remove(index);
        }
    }

    public MBlog tryFindBlog(String blogId) {
        int index = tryFindBlogIndex(blogId);
        return index == -1 ? null : blogListResp.list.get(index);
    }

    /**
     * Compares blogId with each entry's topicId field and returns the first matching index; an
     * empty id, a missing response or an empty list gives -1.
     */
    private int tryFindBlogIndex(String blogId) {
        if (!TextUtils.isEmpty(blogId) && blogListResp != null && InputValidator.isNotEmpty(blogListResp.list)) {
            for (int i = 0; i < blogListResp.list.size(); ++i) {
                if (blogId.equals(blogListResp.list.get(i).topicId)) {
                    return i;
                }
            }
        }
        return -1;
    }
}
