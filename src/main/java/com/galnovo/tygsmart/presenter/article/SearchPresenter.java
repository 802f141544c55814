/*
 * Keeps one growing article list per search and pages through it. search stores the keyword and
 * requests the current page, while loadMore raises the page first; each reply is converted,
 * appended, and then the whole list goes to the view. keyword, pageNum and articles are shared by
 * every request. search neither resets the page nor clears the list, so reset must come first when
 * a new keyword should start fresh. detach disposes pending requests and drops the view.
 */
package com.galnovo.tygsmart.presenter.article;

import com.galnovo.tygsmart.contract.article.ArticleListContract;
import com.galnovo.tygsmart.contract.base.BasePresenter;
import com.galnovo.tygsmart.datasource.SearchDataSource;
import com.galnovo.tygsmart.datasource.model.SearchSpecialSubjectRsp;
import com.galnovo.tygsmart.datasource.model.SearchSpecialSubjectRspListBean;
import com.galnovo.tygsmart.model.bean.MZakerArticle;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

/** Searches articles by keyword; loadMore appends the next page of the same search. A failed request reaches the error consumer. */
public class SearchPresenter implements BasePresenter {
    private static final int PAGE_SIZE = 10;
    private static final Gson GSON = new Gson();

    private ArticleListContract.ArticleView view;
    private final SearchDataSource dataSource;
    private final CompositeDisposable disposables = new CompositeDisposable();
    private final List<MZakerArticle> articles = new ArrayList<MZakerArticle>();
    private String keyword;
    private int pageNum = 1;

    public SearchPresenter(ArticleListContract.ArticleView view, SearchDataSource dataSource) {
        this.view = view;
        this.dataSource = dataSource;
    }

    /** Nothing is searched before the user types a keyword: the list starts empty. */
    public void loadData() {
        view.showArticles(articles);
    }

    public void reset() {
        pageNum = 1;
        articles.clear();
    }

    public void search(String keyword) {
        this.keyword = keyword;
        load();
    }

    public void loadMore() {
        // Before any search there is nothing to continue, so loadMore does nothing.
        if (keyword == null) {
            return;
        }
        pageNum++;
        load();
    }

    private void load() {
        // Captured so that a failure undoes only its own increment; if another call has moved
        // pageNum in the meantime, pageNum is left alone.
        final int requestedPage = pageNum;
        disposables.add(dataSource.search(keyword, pageNum, PAGE_SIZE).subscribe(new Consumer<SearchSpecialSubjectRsp>() {
            public void accept(SearchSpecialSubjectRsp rsp) {
                if (view == null) {
                    return;
                }
                List<MZakerArticle> page = new ArrayList<MZakerArticle>();
                if (rsp.getList() != null) {
                    for (SearchSpecialSubjectRspListBean hit : rsp.getList()) {
                        // Round-trips each hit through a JSON tree, which copies the fields whose
                        // JSON names match MZakerArticle's; any other field keeps its default.
                        page.add(GSON.fromJson(GSON.toJsonTree(hit), MZakerArticle.class));
                    }
                }
                articles.addAll(page);
                if (articles.isEmpty()) {
                    view.showEmptyView();
                } else {
                    view.showResultList();
                }
                view.showArticles(articles);
                // A short page, for example 7 hits of 10, calls startRefresh; a full page of
                // exactly 10 calls startSilentRefresh.
                if (page.size() < PAGE_SIZE) {
                    view.startRefresh();
                } else {
                    view.startSilentRefresh();
                }
            }
        }, new Consumer<Throwable>() {
            public void accept(Throwable e) {
                // A failed page 3 sets pageNum back to 2, so the next loadMore asks for page 3
                // again; a failed page 1 leaves pageNum at 1.
                if (pageNum == requestedPage && requestedPage > 1) {
                    pageNum--;
                }
                if (view != null) {
                    view.showToast(null);
                }
            }
        }));
    }

    public void detach() {
        disposables.clear();
        view = null;
    }
}
