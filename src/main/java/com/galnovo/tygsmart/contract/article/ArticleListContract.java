/*
 * Names the calls the article search presenter makes on its screen, on top of the shared MvpView
 * ones.
 */
package com.galnovo.tygsmart.contract.article;

import com.galnovo.tygsmart.contract.BaseContract;
import com.galnovo.tygsmart.model.bean.MZakerArticle;

import java.util.List;

/** The article search screen. */
public interface ArticleListContract {
    interface ArticleView extends BaseContract.MvpView {
        void startRefresh();

        void startSilentRefresh();

        void showEmptyView();

        void showResultList();

        void showArticles(List<MZakerArticle> articles);
    }
}
