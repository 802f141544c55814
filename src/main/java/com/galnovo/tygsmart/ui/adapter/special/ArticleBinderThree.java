/*
 * Reuses ArticleBinderOne's layout and binding with one picture slot, for OneBig articles; only
 * the matched description tells it apart from ArticleBinderTwo.
 */
package com.galnovo.tygsmart.ui.adapter.special;

import com.galnovo.tygsmart.model.bean.MZakerArticle;

/** A news article row with one big picture. */
public class ArticleBinderThree extends ArticleBinderOne {

    @Override
    int pictureCount() {
        return 1;
    }

    @Override
    public boolean matches(Object item) {
        return item instanceof MZakerArticle
                && ((MZakerArticle) item).getArticlePicDesc() == MZakerArticle.PicDesciption.OneBig;
    }
}
