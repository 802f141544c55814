/*
 * Builds the search query from keyword, page number and page size and hands it, wrapped by
 * RequestModel.create, to the news API service of the shared RetrofitManager. The request runs on
 * an IO thread and its result arrives on the Android main thread, so subscribers may update views
 * directly.
 */
package com.galnovo.tygsmart.datasource;

import android.content.Context;

import com.galnovo.tygsmart.datasource.model.SearchSpecialSubjectRsp;
import com.galnovo.tygsmart.network.RetrofitManager;
import com.galnovo.tygsmart.network.request.base.RequestModel;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/** Article search, a page at a time, at /ctmsApi/specialSubject/searchSpecialSubjectList. */
public class SearchDataSource {
    /**
     * The context is not kept; the constructor does nothing.
     */
    public SearchDataSource(Context context) {
    }

    /**
     * pageNum and pageSize are sent as given, with no check on their range.
     */
    public Observable<SearchSpecialSubjectRsp> search(String keyword, int pageNum, int pageSize) {
        Map<String, Object> query = new HashMap<String, Object>();
        query.put("keyword", keyword);
        query.put("pageNum", pageNum);
        query.put("pageSize", pageSize);
        return RetrofitManager.getInstance().getNewsApiService()
                .searchSpecialSubjectList(RequestModel.create(query))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
