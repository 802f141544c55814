package com.galnovo.tygsmart.uums.post;

import a.b.a_2;
import a.b.l;
import a.b.o;
import a.b.q;
import a.b_2;

import com.galnovo.tygsmart.util.ImagesUploadResult;
import com.galnovo.tygsmart.uums.response.RFAllConfigsResponseJson;
import com.galnovo.tygsmart.uums.response.ResponseJson;

import io.reactivex.Observable;

import okhttp3.MultipartBody;

/**
 * Each InnerBody header takes its token and timestamp when it is constructed. The tracking methods
 * return an Observable rather than b_2, so callers handle the two kinds differently.
 */
public interface UUMSPost {
    /**
     * Despite its name, this posts to the all-configs path and yields RFAllConfigsResponseJson.
     */
    @o(a = "/uums/servlet/getAllConfigsServlet")
    b_2<RFAllConfigsResponseJson> getBlog(@a_2 RequestBaseBody.InnerBody body);

    /**
     * 云存储单文件上传接口
     */
    @l
    @o(a = "/fms/imagesUpload")
    b_2<ImagesUploadResult> uploadSingleFile(@q MultipartBody.Part partList);

    /**
     * 首页广告点击数、分享数接口
     */
    @o(a = "/ctmsApi/home/advertAccessStatisticsServlet")
    b_2<ResponseJson> advertAccessStatisticsServlet(@a_2 RequestBaseBody.InnerBody body);

    /**
     * 数据埋点---社区分享统计
     */
    @o(a = "/horiBigData/bigSource/accessShareStatisticsServlet")
    Observable<ResponseJson> accessShareStatisticsServlet(@a_2 RequestBaseBody.InnerBody body);

    /**
     * 数据埋点---邻里圈话题统计接口
     */
    @o(a = "/horiBigData/bigSource/accessCommunityTopicDetailServlet")
    Observable<ResponseJson> accessCommunityTopicDetailServlet(@a_2 RequestBaseBody.InnerBody body);


    /**
     * 数据埋点---访问浏览时长
     */
    @o(a = "/horiBigData/bigSource/accessDetailRemainTimeOrLoadServlet")
    Observable<ResponseJson> accessDetailRemainTimeOrLoadServlet(@a_2 RequestBaseBody.InnerBody body);
}
