/*
 * Collects the mall-page calls: recommended columns and regions, life navigation, a play list from
 * the adms service, cart and basket counts, and the yzLogin and yzLogout endpoints. Each posts a
 * RequestModel and returns an Observable of its reply model. The paths span the mms, adms and uums
 * services.
 */
package com.galnovo.tygsmart.network.apiservice;

import retrofit2.http.Body;
import retrofit2.http.POST;

import com.galnovo.tygsmart.datasource.model.RecommendColumnServletRsp;
import com.galnovo.tygsmart.datasource.model.RecommendRegionRsp;
import com.galnovo.tygsmart.datasource.model.mall.YouZanLoginRsp;
import com.galnovo.tygsmart.datasource.model.mall.YouZanLogoutRsp;
import com.galnovo.tygsmart.network.response.SourceList;
import com.galnovo.tygsmart.network.request.base.RequestModel;
import com.galnovo.tygsmart.uums.response.CartBasketResponse;
import com.galnovo.tygsmart.uums.response.LifeNavigationListRsp;

import io.reactivex.Observable;

public interface ShoppingMallApiService {

    @POST(value = "/mms/servlet/getRecommendColumnServlet")
    public Observable<RecommendColumnServletRsp> getRecommendColumnServlet(@Body RequestModel requestModel);

    @POST(value = "/mms/servlet/lifeNavigationList")
    public Observable<LifeNavigationListRsp> getLifeNavigationList(@Body RequestModel requestModel);

    @POST(value = "/adms/servlet/getAppPalyList")
    public Observable<SourceList> getAppPalyList(@Body RequestModel requestModel);

    /**
     * A single call returns both the shopping-cart count and the basket count inside one
     * CartBasketResponse.
     */
    @POST(value = "/mms/servlet/getShoppingcartAndBasketCount")
    public Observable<CartBasketResponse> getShoppingcartAndBasketCount(@Body RequestModel requestModel);

    @POST(value = "/uums/servlet/yzLogin")
    public Observable<YouZanLoginRsp> doYouZanLogin(@Body RequestModel requestModel);

    /**
     * Logout posts to its own path and gets back a reply type separate from login's.
     */
    @POST(value = "/uums/servlet/yzLogout")
    public Observable<YouZanLogoutRsp> doYouZanLogout(@Body RequestModel requestModel);


    @POST(value = "mms/servlet/getRecommendRegion")
    public Observable<RecommendRegionRsp> getRecommendRegion(@Body RequestModel requestModel);


}
