/*
 * Reuses ArticleBinderOne's binding for articles described as Three; returning 3 lets its loop
 * fill every picture slot that has a cover.
 */
package com.galnovo.tygsmart.ui.adapter.special;

import com.galnovo.tygsmart.model.bean.MZakerArticle;

/** A news article row with three pictures. */
public class ArticleBinderFour extends ArticleBinderOne {

    @Override
    int pictureCount() {
        return 3;
    }

    @Override
    public boolean matches(Object item) {
        return item instanceof MZakerArticle
                && ((MZakerArticle) item).getArticlePicDesc() == MZakerArticle.PicDesciption.Three;
    }
}
