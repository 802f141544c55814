/*
 * Declares one call that posts a RequestModel to searchSpecialSubjectList on /ctmsApi and maps the
 * reply to SearchSpecialSubjectRsp through an Observable.
 */
package com.galnovo.tygsmart.network.apiservice;

import retrofit2.http.Body;
import retrofit2.http.POST;

import com.galnovo.tygsmart.datasource.model.SearchSpecialSubjectRsp;
import com.galnovo.tygsmart.network.request.base.RequestModel;

import io.reactivex.Observable;

public interface NewsApiService {

    @POST(value = "/ctmsApi/specialSubject/searchSpecialSubjectList")
    public Observable<SearchSpecialSubjectRsp> searchSpecialSubjectList(@Body RequestModel requestModel);

}
