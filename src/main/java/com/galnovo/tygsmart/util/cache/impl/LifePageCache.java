/*
 * Holds the responses behind the life page: navigation entries, top and single ad sources, the
 * user's activities and circles, hot blogs and articles. Most validity checks delegate to
 * isCacheResponseValid, while those for circles, activities and hot blogs only require a non-null
 * response whose isSuccess is true. List getters return the response's own list, or null when it
 * is missing or InputValidator.isNotEmpty rejects it. Hot blogs can be found by topicId and
 * deleted in place.
 */
package com.galnovo.tygsmart.util.cache.impl;

import android.text.TextUtils;

import com.galnovo.tygsmart.account.UserSession;
import com.galnovo.tygsmart.model.bean.EnjoyLifeNavigationModel;
import com.galnovo.tygsmart.model.bean.MActivity;
import com.galnovo.tygsmart.model.bean.MBlog;
import com.galnovo.tygsmart.model.bean.MCircle;
import com.galnovo.tygsmart.model.bean.MZakerArticle;
import com.galnovo.tygsmart.network.response.SourceList;
import com.galnovo.tygsmart.util.InputValidator;
import com.galnovo.tygsmart.util.cache.ResponseCache;
import com.galnovo.tygsmart.uums.response.IndexCircleResp;
import com.galnovo.tygsmart.uums.response.LifeNavigationListRsp;
import com.galnovo.tygsmart.uums.response.MBlogListResp;
import com.galnovo.tygsmart.uums.response.SubjectListResp;
import com.galnovo.tygsmart.uums.response.ZakerArticlesResponse;

import java.util.Collection;
import java.util.List;

/**
 * description：生活页内容缓存
 */
public class LifePageCache extends ResponseCache {
    private static final String CACHE_KEY = "cache_%s_%s";
    public LifeNavigationListRsp navServiceResponse;
    /**
     * Both ad fields hold the same response type and are checked and read the same way.
     */
    public SourceList topAdsResponse;
    public SourceList singleAdsResponse;
    public SubjectListResp myActivitysResponse;
    public IndexCircleResp myCirclesResponse;
    public MBlogListResp hotBlogResponse;
    public ZakerArticlesResponse zakersResponse;

    /**
     * The key carries the current user id, e.g. user "7" gives "cache_index_7", so each user's
     * cache sits under its own key.
     */
    public static String createKey() {
        return String.format(CACHE_KEY, "index", UserSession.getUserId());
    }

    public boolean isLifeNavValid() {
        return isCacheResponseValid(navServiceResponse);
    }

    public boolean isTopAdsValid() {
        return isCacheResponseValid(topAdsResponse);
    }

    public boolean isSingleAdsVaild() {
        return isCacheResponseValid(singleAdsResponse);
    }

    public boolean isMyCirclesValid() {
        return myCirclesResponse != null && myCirclesResponse.isSuccess();
    }

    public boolean isMyActivitysValid() {
        return myActivitysResponse != null && myActivitysResponse.isSuccess();
    }

    public boolean isHotBlogValid() {
        return hotBlogResponse != null && hotBlogResponse.isSuccess();
    }

    public boolean isZakerPageValid() {
        return isCacheResponseValid(zakersResponse);
    }

    public List<MZakerArticle> getZakerList() {
        if (zakersResponse != null && InputValidator.isNotEmpty((Collection<?>) zakersResponse.list)) {
            // More than three articles are cut to the first three, and the cut list is written
            // back into the response, so later calls and other readers of zakersResponse.list also
            // see three.
            if(zakersResponse.list.size()>3){
                // subList is a view backed by the original list, so the dropped articles remain in
                // that list but can no longer be reached through the response.
                List<MZakerArticle> zakerArticles = zakersResponse.list.subList(0,3);
                zakersResponse.list = zakerArticles;
            }
            return zakersResponse.list;
        } else {
            return null;
        }
    }

    public List<EnjoyLifeNavigationModel> getServiceNavDoors() {
        if (navServiceResponse != null && InputValidator.isNotEmpty((Collection<?>) navServiceResponse.getNavigationList())) {
            return navServiceResponse.getNavigationList();
        } else {
            return null;
        }
    }

    public List<SourceList.SourceBean> getTopAds() {
        if (topAdsResponse != null && InputValidator.isNotEmpty((Collection<?>) topAdsResponse.getSourceList())) {
            return topAdsResponse.getSourceList();
        } else {
            return null;
        }
    }

    public List<SourceList.SourceBean> getSingleAds() {
        if (singleAdsResponse != null && InputValidator.isNotEmpty((Collection<?>) singleAdsResponse.getSourceList())) {
            return singleAdsResponse.getSourceList();
        } else {
            return null;
        }
    }


    public List<MCircle> getMyCircles() {
        if (myCirclesResponse != null && InputValidator.isNotEmpty((Collection<?>) myCirclesResponse.list)) {
            return myCirclesResponse.list;
        } else {
            return null;
        }
    }

    public List<MActivity> getMyActivitys() {
        if (myActivitysResponse != null && InputValidator.isNotEmpty((Collection<?>) myActivitysResponse.activityList)) {
            return myActivitysResponse.activityList;
        } else {
            return null;
        }
    }

    public List<MBlog> getHotBlogs() {
        if (hotBlogResponse != null && InputValidator.isNotEmpty((Collection<?>) hotBlogResponse.list)) {
            return hotBlogResponse.list;
        } else {
            return null;
        }
    }

    /**
     * Last hot blog; the non-empty check guards the size - 1 index.
     */
    public MBlog getLastCachedHotBlog() {
        if (hotBlogResponse != null && InputValidator.isNotEmpty((Collection<?>) hotBlogResponse.list)) {
            return hotBlogResponse.list.get(hotBlogResponse.list.size()-1);
        } else {
            return null;
        }
    }

    public void deleteBlogById(String topicId) {
        int vIndex = tryFindBlogIndex(topicId);
        if (vIndex != -1) {
            // Removes from the cached list in place, so getHotBlogs and getLastCachedHotBlog
            // reflect it at once.
            hotBlogResponse.list.remove(vIndex);
        }
    }

    public MBlog findBlogById(String topicId) {
        int vIndex = tryFindBlogIndex(topicId);
        return vIndex == -1 ? null : hotBlogResponse.list.get(vIndex);
    }

    private int tryFindBlogIndex(String blogId) {
        // Linear scan over hot blogs that returns the first topicId match; an empty id, no
        // response or an empty list gives -1.
        if (TextUtils.isEmpty(blogId)
                || hotBlogResponse == null
                || !InputValidator.isNotEmpty((Collection<?>) hotBlogResponse.list)) {
            return -1;
        } else {
            for (int i = 0; i < hotBlogResponse.list.size(); i++) {
                if (blogId.equals(hotBlogResponse.list.get(i).topicId)) {
                    return i;
                }
            }

            return -1;
        }
    }
}
