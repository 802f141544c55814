/*
 * Caches the article index page for the current user: the tab list, the article list, top banner
 * ads and ads placed inside the feed. Each part has its own validity check through the inherited
 * isCacheResponseValid. Each list getter returns null rather than an empty list, so callers must
 * check for null. dirtyZakerPage marks only the article response, leaving tabs and ads as they
 * are.
 */
package com.galnovo.tygsmart.util.cache.impl;

import com.galnovo.tygsmart.account.UserSession;
import com.galnovo.tygsmart.model.bean.MZakerArticle;
import com.galnovo.tygsmart.model.bean.MZakerTabs;
import com.galnovo.tygsmart.network.response.SourceList;
import com.galnovo.tygsmart.util.InputValidator;
import com.galnovo.tygsmart.util.cache.ResponseCache;
import com.galnovo.tygsmart.uums.response.ZakerArticlesResponse;
import com.galnovo.tygsmart.uums.response.ZakerTabsResponse;

import java.util.List;

public class ZakerPageCache extends ResponseCache {
    private static final String CACHE_KEY = "cache_%s_%s";

    public ZakerTabsResponse tabResponse;
    public ZakerArticlesResponse zakersResponse;
    public SourceList topAdsResponse;//广告
    public SourceList feedAdsResponse;//feed流广告

    /**
     * The key is built from UserSession.getUserId() at call time, so each user gets a separate
     * cache; user id "5" gives "cache_zaker_index_5".
     */
    public static String createKey() {
        return String.format(CACHE_KEY, "zaker_index", UserSession.getUserId());
    }

    public boolean isTopAdsValid() {
        return isCacheResponseValid(topAdsResponse);
    }

    public List<SourceList.SourceBean> getTopAdsList() {
        if (topAdsResponse != null && (InputValidator.isNotEmpty(topAdsResponse.getSourceList()))) {
            return topAdsResponse.getSourceList();
        }
        return null;
    }

    public boolean isFeedAdsValid() {
        return isCacheResponseValid(feedAdsResponse);
    }

    /**
     * Keeps no position between calls: it scans the feed ads and returns the first whose frameNum
     * equals the requested slot. Repeated calls with the same slot return the same ad, and a slot
     * with no ad gives null.
     */
    public SourceList.SourceBean nextFeedAds(int frameNum) {//frameNum表示广告位置
        List<SourceList.SourceBean> list = getFeedAdsList();
        if (list != null) {
            for (SourceList.SourceBean sourceBeen : list) {
                if (sourceBeen.frameNum == frameNum) {
                    return sourceBeen;
                }
            }
        }
        return null;
    }

    public List<SourceList.SourceBean> getFeedAdsList() {
        if (feedAdsResponse != null && (InputValidator.isNotEmpty(feedAdsResponse.getSourceList()))) {
            return feedAdsResponse.getSourceList();
        }
        return null;
    }

    public boolean isTabsValid() {
        return isCacheResponseValid(tabResponse);
    }

    public List<MZakerTabs.MZakerTab> getTabList() {
        if (tabResponse != null && InputValidator.isNotEmpty(tabResponse.list)) {
            return tabResponse.list;
        }
        return null;
    }

    public boolean isZakerPageValid() {
        return isCacheResponseValid(zakersResponse);
    }

    public void dirtyZakerPage() {
        dirtyResponseJson(zakersResponse);
    }

    public List<MZakerArticle> getZakerList() {
        if (zakersResponse != null && InputValidator.isNotEmpty(zakersResponse.list)) {
            return zakersResponse.list;
        }
        return null;
    }

    public MZakerArticle findArticleById(String articleId) {
        if (zakersResponse != null && InputValidator.isNotEmpty(zakersResponse.list)) {
            for (MZakerArticle article : zakersResponse.list) {
                if (article.getId().equals(articleId)) {
                    return article;
                }
            }
        }
        return null;
    }
}
