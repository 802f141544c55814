/*
 * Holds the four responses behind a circle detail page: circle details, topics, subjects with
 * activities, and blogs. Each validity check hands one response to isCacheResponseValid. The list
 * getters return the response's own list, or null when the response is missing or
 * InputValidator.isNotEmpty rejects the list, so callers handle both cases as one null. Blogs can
 * be found or removed by topicId and subjects found by specialId, and removal works in place on
 * the cached list.
 */
package com.galnovo.tygsmart.util.cache.impl;

import android.text.TextUtils;

import com.galnovo.tygsmart.model.bean.MActivity;
import com.galnovo.tygsmart.model.bean.MBlog;
import com.galnovo.tygsmart.model.bean.MSubject;
import com.galnovo.tygsmart.model.bean.MTopic;
import com.galnovo.tygsmart.util.InputValidator;
import com.galnovo.tygsmart.util.cache.ResponseCache;
import com.galnovo.tygsmart.uums.response.MBlogListResp;
import com.galnovo.tygsmart.uums.response.MCircleDetailResponse;
import com.galnovo.tygsmart.uums.response.SubjectListResp;
import com.galnovo.tygsmart.uums.response.TopicListResp;

import java.util.Collection;
import java.util.List;

/**
 * description：圈子详情页内容缓存
 */
public class CircleDetailPageCache extends ResponseCache {
    /**
     * Two placeholders: page type first, then id.
     */
    private static final String CACHE_KEY = "cache_%s_%s";
    public MBlogListResp blogListResponse;
    public TopicListResp circleTopicResponse;
    public SubjectListResp subAndActListResponse;
    public MCircleDetailResponse circleDetailResponse;

    /**
     * E.g. circleId "42" gives "cache_circle_42"; a null id is formatted as "null".
     */
    public static String createCacheKey(String circleId) {
        return String.format(CACHE_KEY, "circle", circleId);
    }

    public boolean isCircleDetailVaild() {
        return isCacheResponseValid(circleDetailResponse);
    }

    public boolean isCircleTopicVaild() {
        return isCacheResponseValid(circleTopicResponse);
    }

    public boolean isCircleSubAndActVaild() {
        return isCacheResponseValid(subAndActListResponse);
    }

    public boolean isCircleBlogValid() {
        return isCacheResponseValid(blogListResponse);
    }

    public List<MTopic> getTopics(){
        if (circleTopicResponse != null && InputValidator.isNotEmpty((Collection<?>) circleTopicResponse.list)) {
            return circleTopicResponse.list;
        } else {
            return null;
        }
    }

    public MBlog getLastBlog() {
        if (blogListResponse != null && InputValidator.isNotEmpty((Collection<?>) blogListResponse.list)) {
            // Last blog; the non-empty check guards the size - 1 index.
            return blogListResponse.list.get(blogListResponse.list.size()-1);
        } else {
            return null;
        }
    }
    public List<MBlog> getBlogs() {
        if (blogListResponse != null && InputValidator.isNotEmpty((Collection<?>) blogListResponse.list)) {
            return blogListResponse.list;
        } else {
            return null;
        }
    }

    public void tryDelBlog(String topicId) {
        int vIndex = tryFindBlogIndex(topicId);
        if (vIndex != -1) {
            // Removes from the cached list itself, so getBlogs and getLastBlog reflect it at once.
            blogListResponse.list.remove(vIndex);
        }
    }


    private int tryFindBlogIndex(String blogId) {
        // Linear scan that returns the first blog whose topicId matches; an empty id, a missing
        // response or an empty list gives -1, which callers treat as not found.
        if (TextUtils.isEmpty(blogId)
                || blogListResponse == null
                || !InputValidator.isNotEmpty((Collection<?>) blogListResponse.list)) {
            return -1;
        } else {
            for (int i = 0; i < blogListResponse.list.size(); i++) {
                if (blogId.equals(blogListResponse.list.get(i).topicId)) {
                    return i;
                }
            }

            return -1;
        }
    }

    public MBlog tryFindBlog(String topicId){
        int vIndex = tryFindBlogIndex(topicId);
        return vIndex==-1?null:blogListResponse.list.get(vIndex);
    }


    /**
     * Activities and subjects come from the same response, each checked on its own list.
     */
    public List<MActivity> getActivitys(){
        if (subAndActListResponse != null&&InputValidator.isNotEmpty((Collection<?>) subAndActListResponse.activityList)) {
            return subAndActListResponse.activityList;
        }else {
            return null;
        }
    }
    public List<MSubject> getSubjects(){
        if (subAndActListResponse != null&& InputValidator.isNotEmpty((Collection<?>) subAndActListResponse.specialList)) {
            return subAndActListResponse.specialList;
        }else {
            return null;
        }
    }

    /**
     * The argument is compared against each subject's specialId.
     */
    public MSubject tryFindSubject(String circleId){
        int vIndex = tryFindSubjectIndex(circleId);
        return vIndex==-1?null:subAndActListResponse.specialList.get(vIndex);
    }
    private int tryFindSubjectIndex(String subId) {
        // Same scan over specialList, matching specialId; -1 covers an empty id, no response or an
        // empty list.
        if (TextUtils.isEmpty(subId)
                || subAndActListResponse == null
                || !InputValidator.isNotEmpty((Collection<?>) subAndActListResponse.specialList)) {
            return -1;
        } else {
            for (int i = 0; i < subAndActListResponse.specialList.size(); i++) {
                if (subId.equals(subAndActListResponse.specialList.get(i).specialId)) {
                    return i;
                }
            }

            return -1;
        }
    }
}
