/*
 * Pageable response holding a public list of MZakerArticle items.
 */
package com.galnovo.tygsmart.uums.response;

import com.galnovo.tygsmart.model.bean.MZakerArticle;

import java.util.List;

/**
 * 专栏文章集合
 */
public class ZakerArticlesResponse extends PageableResp{
    public List<MZakerArticle> list;
}
