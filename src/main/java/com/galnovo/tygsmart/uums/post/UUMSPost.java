package com.galnovo.tygsmart.uums.post;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

import com.galnovo.tygsmart.util.ImagesUploadResult;
import com.galnovo.tygsmart.uums.response.RFAllConfigsResponseJson;
import com.galnovo.tygsmart.uums.response.ResponseJson;

import io.reactivex.Observable;

import okhttp3.MultipartBody;

/**
 * Each InnerBody header takes its token and timestamp when it is constructed. The tracking methods
 * return an Observable rather than Call, so callers handle the two kinds differently.
 */
public interface UUMSPost {
    /**
     * Despite its name, this posts to the all-configs path and yields RFAllConfigsResponseJson.
     */
    @POST("/uums/servlet/getAllConfigsServlet")
    Call<RFAllConfigsResponseJson> getBlog(@Body RequestBaseBody.InnerBody body);

    /**
     * 云存储单文件上传接口
     */
    @Multipart
    @POST("/fms/imagesUpload")
    Call<ImagesUploadResult> uploadSingleFile(@Part MultipartBody.Part partList);

    /**
     * 首页广告点击数、分享数接口
     */
    @POST("/ctmsApi/home/advertAccessStatisticsServlet")
    Call<ResponseJson> advertAccessStatisticsServlet(@Body RequestBaseBody.InnerBody body);

    /**
     * 数据埋点---社区分享统计
     */
    @POST("/horiBigData/bigSource/accessShareStatisticsServlet")
    Observable<ResponseJson> accessShareStatisticsServlet(@Body RequestBaseBody.InnerBody body);

    /**
     * 数据埋点---邻里圈话题统计接口
     */
    @POST("/horiBigData/bigSource/accessCommunityTopicDetailServlet")
    Observable<ResponseJson> accessCommunityTopicDetailServlet(@Body RequestBaseBody.InnerBody body);


    /**
     * 数据埋点---访问浏览时长
     */
    @POST("/horiBigData/bigSource/accessDetailRemainTimeOrLoadServlet")
    Observable<ResponseJson> accessDetailRemainTimeOrLoadServlet(@Body RequestBaseBody.InnerBody body);
}
