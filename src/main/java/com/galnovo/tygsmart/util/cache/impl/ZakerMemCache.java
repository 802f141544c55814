/*
 * Adds an id lookup over the article list held by the inherited MemoryCache, returning the first
 * article whose id equals the given one, or null.
 */
package com.galnovo.tygsmart.util.cache.impl;

import com.galnovo.tygsmart.model.bean.MZakerArticle;
import com.galnovo.tygsmart.util.cache.MemoryCache;

import java.util.List;

public class ZakerMemCache extends MemoryCache<MZakerArticle> {

    public MZakerArticle findArticleById(String articleId) {
        List<MZakerArticle> list = getCache();
        if(list!=null){
            for (MZakerArticle article : list) {
                if (article.getId().equals(articleId)) {
                    return article;
                }
            }
        }

        return null;
    }
}
