/*
 * Caches one author's detail and article list under a key built from a fixed prefix and the author
 * id. The getter returns null rather than an empty list when there is nothing, and the lookup
 * walks the cached article list.
 */
package com.galnovo.tygsmart.util.cache.impl;

import com.galnovo.tygsmart.model.bean.MZakerArticle;
import com.galnovo.tygsmart.model.bean.MZakerAuthorDetail;
import com.galnovo.tygsmart.util.InputValidator;
import com.galnovo.tygsmart.util.cache.ResponseCache;
import com.galnovo.tygsmart.uums.response.ZakerArticlesResponse;

import java.util.List;

public class ZakerAuthorPageCahce extends ResponseCache {
    private static final String CACHE_KEY = "cache_%s_%s";

    public MZakerAuthorDetail detail;
    public ZakerArticlesResponse articles;

    /**
     * For author id "7" the key is "cache_zaker_author_7".
     */
    public static String createKey(String authorId) {
        return String.format(CACHE_KEY, "zaker_author", authorId);
    }

    public boolean isAuthorInfoVaild() {
        return isCacheResponseValid(detail);
    }

    public boolean isZakerPageValid() {
        return isCacheResponseValid(articles);
    }

    public List<MZakerArticle> getZakerList() {
        if (articles != null && InputValidator.isNotEmpty(articles.list)) {
            return articles.list;
        }
        return null;
    }

    public MZakerArticle findArticleById(String articleId) {
        if (articles != null && InputValidator.isNotEmpty(articles.list)) {
            for (MZakerArticle article : articles.list) {
                // equals is called on each article's own id, so a null articleId never matches,
                // and the first match wins.
                if (article.getId().equals(articleId)) {
                    return article;
                }
            }
        }
        return null;
    }
}
