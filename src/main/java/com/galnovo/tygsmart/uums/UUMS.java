package com.galnovo.tygsmart.uums;

import com.galnovo.tygsmart.constant.Global;
import com.galnovo.tygsmart.model.bean.*;
import com.galnovo.tygsmart.network.RxjavaRetrofitNetworkUtils;
import com.galnovo.tygsmart.network.body.ReqBody;
import com.galnovo.tygsmart.network.body.ReqBody2;
import com.galnovo.tygsmart.network.body.ReqBody5;
import com.galnovo.tygsmart.network.response.AuthCodeResponse;
import com.galnovo.tygsmart.network.response.GetRandomCodeBean;
import com.galnovo.tygsmart.network.response.LocalNotDisturbingBean;
import com.galnovo.tygsmart.network.response.LoginResponseJson;
import com.galnovo.tygsmart.network.response.MyPropertyPoneList;
import com.galnovo.tygsmart.network.response.OpenPassBean;
import com.galnovo.tygsmart.network.response.PicRandomServletUnit;
import com.galnovo.tygsmart.network.response.QueryBindAddress;
import com.galnovo.tygsmart.network.response.SourceList;
import com.galnovo.tygsmart.network.body.SetPstnAliasNameBody;
import com.galnovo.tygsmart.uums.post.UserInfo;
import com.galnovo.tygsmart.uums.response.*;
import com.galnovo.tygsmart.uums.response.ResponseJson;
import com.galnovo.tygsmart.util.MD5Utils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import bolts.Continuation;
import bolts.Task;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** The older screens' client: each call posts the live envelope in the background and answers a Task. */
@SuppressWarnings("rawtypes")
public class UUMS {
    /** Ends a chain: a failure shows as an ErrorEvent toast. */
    public static final Continuation REQUEST_FAILED_CONTINUATION = new FailContinuation(0, null);

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private final OkHttpClient client = new OkHttpClient();
    private final Gson gson = new Gson();

    /** Callbacks of checkAuth. */
    public interface IAuthCodeCheck {
        void onStart();

        void onSuccess(String randomKey);

        default void onFailute() {
        }

        default void finish() {
        }
    }

    public static Continuation getNewContinuation(int code) {
        return new FailContinuation(code, null);
    }

    /** The account that manages the household's sub-accounts: the logged-in one. */
    public static String getManageAccount() {
        return Global.sLoginUser.getAccount();
    }

    public String getToken() {
        return Global.getToken;
    }

    public void setToken(String token) {
        Global.getToken = token;
    }

    /** Posts body's envelope to path (absolute, e.g. /uums/servlet/x) on the module's server. */
    <T> Task<T> post(final String path, final ReqBody2 body, final Class<T> type) {
        return send(path, body.createBody(), type);
    }

    /** Posts the live envelope (ReqBody2's header) whose body holds the given name/value pairs. */
    <T> Task<T> post(String path, Type type, Object... fields) {
        return postAs(new ReqBody2().createBody(), path, type, fields);
    }

    /** As post, with the header of the given live envelope (ReqBody's, ReqBody5's ...). */
    <T> Task<T> postAs(Object envelope, String path, Type type, Object... fields) {
        Map<String, Object> body = new LinkedHashMap<>();
        for (int i = 0; i < fields.length; i += 2) {
            body.put((String) fields[i], fields[i + 1]);
        }
        JsonObject json = gson.toJsonTree(envelope).getAsJsonObject();
        json.add("body", gson.toJsonTree(body));
        return send(path, json, type);
    }

    private <T> Task<T> send(final String path, final Object envelope, final Type type) {
        return Task.callInBackground(() -> {
            String base = RxjavaRetrofitNetworkUtils.getInstance().getServerBaseUrl(path.substring(0, path.indexOf('/', 1)));
            Request request = new Request.Builder().url(HttpUrl.get(base).resolve(path))
                    .post(RequestBody.create(JSON, gson.toJson(envelope))).build();
            try (Response response = client.newCall(request).execute()) {
                if (!response.isSuccessful()) {
                    throw new IOException("连接服务器失败");
                }
                return gson.<T>fromJson(response.body().string(), type);
            }
        });
    }

    /** Sets the alias shown for pstn in the household (the live setPstnAliasName). */
    public Task<ResponseJson> updateAliasName(String pstn, String aliasName, String unused, String householdSerial, String flag) {
        SetPstnAliasNameBody body = new SetPstnAliasNameBody();
        body.setPstn(pstn);
        body.setAliasName(aliasName);
        body.setHouseholdSerial(householdSerial);
        return post("/cpsApi/vdcs/servlet/setPstnAliasName", body, ResponseJson.class);
    }

    /** Saves the profile (the live updateUserInfoServlet). */
    public Task<ResponseJson> updateUserInfo(UserInfo userInfo) {
        return post("/uums/servlet/updateUserInfoServlet", userInfo, ResponseJson.class);
    }

    /** Asks for a picture code for phone as the live login does; cb gets the picture's url. */
    public void checkAuth(final String phone, final IAuthCodeCheck cb) {
        cb.onStart();
        this.<AuthCodeResponse>postAs(new ReqBody().createBody(), "/uums/servlet/getAuthcodeServlet", AuthCodeResponse.class, "phone", phone)
                .onSuccessTask(t -> this.<PicRandomServletUnit>postAs(new ReqBody().createBody(), "/uums/servlet/getAuthPicRandomServlet", PicRandomServletUnit.class, "phone", phone,
                        "authCode", MD5Utils.MD5Encode(MD5Utils.MD5Encode("SALT_PLACEHOLDER") + "_" + t.getResult().getAuthCode())))
                .continueWith(t -> {
                    if (t.isFaulted() || !t.getResult().ok()) cb.onFailute();
                    else cb.onSuccess(t.getResult().getPicRandomUrl());
                    cb.finish();
                    return null;
                }, Task.UI_THREAD_EXECUTOR);
    }

    /** The live calls of the same name (they keep their answers in Global). */
    public void getQueryOpenHouseholdList() {
        RxjavaRetrofitNetworkUtils.getQueryOpenHouseholdList();
    }

    public void getAppAdOpenStatus() {
        RxjavaRetrofitNetworkUtils.getAppAdOpenStatus();
    }

    public void appUserBaseDataReport(String operEventType, String useTime, String organizationSeq, String userAccount, String mobile,
                                      String userType, String userPtType, String longitude, String latitude) {
        RxjavaRetrofitNetworkUtils.getInstance().appUserBaseDataReport(operEventType, useTime, organizationSeq, userAccount, mobile, userType, userPtType, longitude, latitude);
    }

    public void reportThirdAppAdEventLog(int thirdAd, int count, int type, String panelHouseNumber, String posionCode, int frameNum, String errorCode, String adCode) {
        RxjavaRetrofitNetworkUtils.getInstance().reportThirdAppAdEventLog(thirdAd, count, type, panelHouseNumber, posionCode, frameNum, errorCode, adCode, "");
    }

    public Task<ResponseJson> addPstnAllowCall(String pstn, String type, String aliasName, String householdSerial) {
        return post("/cpsApi/vdcs/servlet/addPstnAllowCall", ResponseJson.class, "pstn", pstn, "type", type, "aliasName", aliasName, "householdSerial", householdSerial);
    }

    public Task<ResponseJson> addPstnAllowCall(String pstn, int type, String aliasName, String householdSerial) {
        return addPstnAllowCall(pstn, String.valueOf(type), aliasName, householdSerial);
    }

    public Task<InvitationLinkBean> appInvitation(String phone, String remark, String householdSerial, String userType) {
        return post("/vdcs_hori/servlet/appInvitation", InvitationLinkBean.class, "phone", phone, "remark", remark, "householdSerial", householdSerial, "userType", userType);
    }

    public Task<ResponseJson> applyRefundment(String orderId, String returnType, String refundFlag, String price, String description, String images) {
        return post("/tsms/servlet/applyRefundment", ResponseJson.class, "orderId", orderId, "returnType", returnType, "refundFlag", refundFlag, "price", price, "description", description, "images", images);
    }

    public Task<ResponseJson> applySubAccount(String applyType, String randomCode, String phone, String householdSerial, String relation) {
        return post("/vdcs_hori/servlet/applySubAccount", ResponseJson.class, "applyType", applyType, "randomCode", randomCode, "phone", phone, "householdSerial", householdSerial, "relation", relation);
    }

    public Task<ResponseJson> bindHouseTerminal(String deviceId, String password, String remark, String householdSerial) {
        return post("/vdcs_hori/servlet/bindHouseTerminal", ResponseJson.class, "deviceId", deviceId, "password", password, "remark", remark, "householdSerial", householdSerial);
    }

    public Task<BindRoomsManualResponse> bindRoomsManual(String phone, String randomCode) {
        return post("/vdcs_hori/servlet/bindRoomsManual", BindRoomsManualResponse.class, "phone", phone, "randomCode", randomCode);
    }

    public Task<ResponseJson> bindRoomsQrcCode(String householdSerial, String name, String phone, String randomCode) {
        return post("/vdcs_hori/servlet/bindRoomsQrcCode", ResponseJson.class, "householdSerial", householdSerial, "name", name, "phone", phone, "randomCode", randomCode);
    }

    public Task<ResponseJson> bindSubAccount(String phone, String randomCode, String remark, String householdSerial, String authType) {
        return post("/vdcs_hori/servlet/bindSubAccount", ResponseJson.class, "phone", phone, "randomCode", randomCode, "remark", remark, "householdSerial", householdSerial, "authType", authType);
    }

    public Task<ResponseJson> cancelComplaintBill(String id) {
        return post("/tsms/servlet/cancelComplaintBill", ResponseJson.class, "id", id);
    }

    public Task<ResponseJson> cancelRepairBill(String id) {
        return post("/tsms/servlet/cancelRepairBill", ResponseJson.class, "id", id);
    }

    public Task<ResponseJson> changePhone(String phone, String password) {
        return post("/uums/servlet/changeUserPhoneServlet", ResponseJson.class, "phone", phone, "password", password);
    }

    public Task<ResponseJson> checkRandomCode(String phone, String randomCode) {
        return post("/uums/servlet/checkRandomCodeServlet", ResponseJson.class, "phone", phone, "randomCode", randomCode);
    }

    public Task<ResponseJson> checkRandomCodeForChangePwd(String randomCode) {
        return post("/uums/servlet/checkRandomCodeForChangePwd", ResponseJson.class, "randomCode", randomCode);
    }

    public Task<ResponseJson> collectSubject(MSubject subject) {
        return post("/uums/servlet/collectSubject", ResponseJson.class, "specialId", subject.specialId);
    }

    public Task<ResponseJson> createNewMBlog(String circleId, String content, String topicId, ArrayList<String> images) {
        return post("/uums/servlet/createNewMBlog", ResponseJson.class, "circleId", circleId, "content", content, "topicId", topicId, "images", images);
    }

    public Task<ResponseJson> deleteBlog(String blogId) {
        return post("/uums/servlet/deleteBlog", ResponseJson.class, "blogId", blogId);
    }

    public Task<DistributeSubAccountHouseUnit> distributeSubAccountHouse(String applyAccount, String userType, String[] householdSerials, String applyType, String applyId) {
        return post("/vdcs_hori/servlet/distributeSubAccountHouse", DistributeSubAccountHouseUnit.class, "applyAccount", applyAccount, "userType", userType, "householdSerials", householdSerials, "applyType", applyType, "applyId", applyId);
    }

    public Task<EvaluateBean> evaluateComplaintBill(String id, int score, String content) {
        return post("/tsms/servlet/evaluateComplaintBill", EvaluateBean.class, "id", id, "score", score, "content", content);
    }

    public Task<EvaluateBean> evaluateRepairBill(String id, int score, String content) {
        return post("/tsms/servlet/evaluateRepairBill", EvaluateBean.class, "id", id, "score", score, "content", content);
    }

    public Task<FindAreaInfosUnit> findAreaInfos(String areaName, String lng, String lat) {
        return post("/vdcs_hori/servlet/findAreaInfos", FindAreaInfosUnit.class, "areaName", areaName, "lng", lng, "lat", lat);
    }

    public Task<FindAreaInfosUnit> findCooperationCityAreas(String cityName, String areaName) {
        return post("/vdcs_hori/servlet/findCooperationCityAreas", FindAreaInfosUnit.class, "cityName", cityName, "areaName", areaName);
    }

    public Task<ResponseJson> followOrNotAuthor(boolean follow, String authorId) {
        return post("/mms/servlet/followOrNotAuthor", ResponseJson.class, "follow", follow, "authorId", authorId);
    }

    public Task<SearchAdvertisesUnit> getAdvertises(String type, String communityId) {
        return post("/mms/servlet/getAdvertises", SearchAdvertisesUnit.class, "type", type, "communityId", communityId);
    }

    public Task<SourceList> getAppPalyList(String posionCode, String organizationSeq) {
        return postAs(new ReqBody5().createBody(), "/adms/servlet/getAppPalyList", SourceList.class, "posionCode", posionCode, "organizationSeq", organizationSeq);
    }

    public Task<MBlogListResp> getCircleBlogList(int pageNum, String circleId, String lastId, String lastTime) {
        return post("/uums/servlet/getCircleBlogList", MBlogListResp.class, "pageNum", pageNum, "circleId", circleId, "lastId", lastId, "lastTime", lastTime);
    }

    public Task<SubjectListResp> getCircleSubject(int pageNum, String circleId) {
        return post("/uums/servlet/getCircleSubject", SubjectListResp.class, "pageNum", pageNum, "circleId", circleId);
    }

    public Task<OrdersCount> getCommodityOrderCount() {
        return post("/mms/servlet/getCommodityOrderCount", OrdersCount.class);
    }

    public Task<ZakerArticlesResponse> getHotZakerArticle(int pageNum, String type) {
        return post("/mms/servlet/getHotZakerArticle", ZakerArticlesResponse.class, "pageNum", pageNum, "type", type);
    }

    public Task<MBlogListResp> getIndexBlogList(int pageNum, String lastId, String lastTime) {
        return post("/uums/servlet/getIndexBlogList", MBlogListResp.class, "pageNum", pageNum, "lastId", lastId, "lastTime", lastTime);
    }

    public Task<IndexCircleResp> getIndexCommunitys() {
        return post("/uums/servlet/getIndexCommunitys", IndexCircleResp.class);
    }

    public Task<SubjectListResp> getIndexSubject(int pageNum) {
        return post("/uums/servlet/getIndexSubject", SubjectListResp.class, "pageNum", pageNum);
    }

    public Task<OpenPassBean> getOpenPassword(String phone, String householdSerial, String code) {
        return post("/vdcs_hori/servlet/getOpenPassword", OpenPassBean.class, "phone", phone, "householdSerial", householdSerial, "code", code);
    }

    public Task<ResponseJson> getRandomCode(String phone, String flag, String picRandom) {
        return post("/vdcs_hori/servlet/getRandomCode", ResponseJson.class, "phone", phone, "flag", flag, "picRandom", picRandom);
    }

    public Task<ResponseJson> getRandomCodeDirectly(String phone, String householdSerial) {
        return post("/vdcs_hori/servlet/getRandomCode", ResponseJson.class, "phone", phone, "householdSerial", householdSerial);
    }

    public Task<GetRandomCodeBean> getRandomCodeForBind(String phone, String type, String householdSerial, String picRandom) {
        return post("/vdcs_hori/servlet/getRandomCode", GetRandomCodeBean.class, "phone", phone, "type", type, "householdSerial", householdSerial, "picRandom", picRandom);
    }

    public Task<ResponseJson> getRandomCodeForChangePwd(String picRandom) {
        return post("/uums/servlet/getRandomCodeForChangePwd", ResponseJson.class, "picRandom", picRandom);
    }

    public Task<ResponseJson> getRandomCodeForSmsLogin(String phone, String picRandom) {
        return postAs(new ReqBody().createBody(), "/uums/servlet/getRandomCodeForSmsLogin", ResponseJson.class, "phone", phone, "picRandom", picRandom);
    }

    public Task<MBlogListResp> getTopicBlogList(String topicId, int pageNum) {
        return post("/uums/servlet/getTopicBlogList", MBlogListResp.class, "topicId", topicId, "pageNum", pageNum);
    }

    public Task<MBlogListResp> getUserPublicTopicSubject(int pageNum, String userAccount) {
        return post("/uums/servlet/getUserPublicTopicSubject", MBlogListResp.class, "pageNum", pageNum, "userAccount", userAccount);
    }

    public Task<ZakerArticlesResponse> getZakerArticleByAuthorId(int pageNum, String authorId) {
        return post("/mms/servlet/getZakerArticleByAuthorId", ZakerArticlesResponse.class, "pageNum", pageNum, "authorId", authorId);
    }

    public Task<ZakerArticlesResponse> getZakerArticleByChannel(int pageNum, String type, String channelId) {
        return post("/mms/servlet/getZakerArticleByChannel", ZakerArticlesResponse.class, "pageNum", pageNum, "type", type, "channelId", channelId);
    }

    public Task<MZakerAuthorDetail> getZakerAuthorInfo(String authorId) {
        return post("/mms/servlet/getZakerAuthorInfo", MZakerAuthorDetail.class, "authorId", authorId);
    }

    public Task<ZakerTabsResponse> getZakerChannels() {
        return post("/mms/servlet/getZakerChannels", ZakerTabsResponse.class);
    }

    public Task<ZakerAuthorListResponse> getZakerRecommandAuthors() {
        return post("/mms/servlet/getZakerRecommandAuthors", ZakerAuthorListResponse.class);
    }

    public Task<ResponseJson> hideRecommendNewFriend(String userAccount) {
        return post("/uums/servlet/hideRecommendNewFriend", ResponseJson.class, "userAccount", userAccount);
    }

    public Task<InviteVisitorBean> inviteVisitor(String phone, String name, String householdSerial, String startTime, String endTime) {
        return post("/vdcs_hori/servlet/inviteVisitor", InviteVisitorBean.class, "phone", phone, "name", name, "householdSerial", householdSerial, "startTime", startTime, "endTime", endTime);
    }

    public Task<ResponseJson> makeSureBill(String id) {
        return post("/tsms/servlet/makeSureBill", ResponseJson.class, "id", id);
    }

    public Task<MyPropertyPoneList> myPropertyPoneList() {
        return post("/cpsApi/tsms/servlet/myPropertyPoneList", MyPropertyPoneList.class);
    }

    public Task<QueryAllFeeByYearUnit> queryALLFeeByYear(String year) {
        return post("/tsms/servlet/queryALLFeeByYear", QueryAllFeeByYearUnit.class, "year", year);
    }

    public Task<QueryBindAddress> queryBindAddress() {
        return post("/tsms/servlet/queryBindAddress", QueryBindAddress.class, "userAccount", Global.sLoginUser.getAccount(), "registerAccount", Global.sLoginUser.getUserAccount());
    }

    public Task<QueryComplaintsInfoUnit> queryComplaintBillsInfo(String id) {
        return post("/tsms/servlet/queryComplaintBillsInfo", QueryComplaintsInfoUnit.class, "id", id);
    }

    public Task<QueryDistributeRoomsUnit> queryDistributeRooms(String account, String applyId) {
        return post("/vdcs_hori/servlet/queryDistributeRooms", QueryDistributeRoomsUnit.class, "account", account, "applyId", applyId);
    }

    public Task<LocalNotDisturbingBean> queryLocalNotDisturb() {
        return post("/vdcs_hori/servlet/queryLocalNotDisturb", LocalNotDisturbingBean.class, "account", Global.sLoginUser.getAccount());
    }

    public Task<QueryRepairBillsInfoUnit> queryRepairBillsInfo(String id) {
        return post("/tsms/servlet/queryRepairBillsInfo", QueryRepairBillsInfoUnit.class, "id", id);
    }

    public Task<CallStateBean> queryVisitorCall(String householdSerial) {
        return post("/vdcs_hori/servlet/queryVisitorCall", CallStateBean.class, "householdSerial", householdSerial);
    }

    public Task<AccreditRecordBean> queryVoiceOauths(String householdSerial) {
        return post("/vdcs_hori/servlet/queryVoiceOauths", AccreditRecordBean.class, "householdSerial", householdSerial);
    }

    public Task<QueryWaterFeeDetailUnit> queryWaterFeeDetail(String account, String billId) {
        return post("/tsms/servlet/queryWaterFeeDetail", QueryWaterFeeDetailUnit.class, "account", account, "billId", billId);
    }

    public Task<ResponseJson> refuseApplySubAccount(String applyAccount, String applyType, String householdSerial, String applyId) {
        return post("/vdcs_hori/servlet/refuseApplySubAccount", ResponseJson.class, "applyAccount", applyAccount, "applyType", applyType, "householdSerial", householdSerial, "applyId", applyId);
    }

    public Task<ResponseJson> removeInvitation(String phone, String householdSerial) {
        return post("/vdcs_hori/servlet/removeInvitation", ResponseJson.class, "phone", phone, "householdSerial", householdSerial);
    }

    public Task<InvitationLinkBean> repeatAppInvitation(String phone, String householdSerial) {
        return post("/vdcs_hori/servlet/repeatAppInvitation", InvitationLinkBean.class, "phone", phone, "householdSerial", householdSerial);
    }

    public Task<ResponseJson> sendInvitationMsg(String picRandom, String phone, String content) {
        return post("/vdcs_hori/servlet/sendInvitationMsg", ResponseJson.class, "picRandom", picRandom, "phone", phone, "content", content);
    }

    public Task<ResponseJson> setLocalNotDisturb(String householdSerial, String startTime, String endTime, String status) {
        return post("/vdcs_hori/servlet/setLocalNotDisturb", ResponseJson.class, "householdSerial", householdSerial, "startTime", startTime, "endTime", endTime, "status", status, "account", Global.sLoginUser.getAccount());
    }

    public Task<ResponseJson> setNewPwdForChangePwd(String password) {
        return post("/uums/servlet/setNewPwdForChangePwd", ResponseJson.class, "password", password);
    }

    public Task<ResponseJson> setPstnAllowCall(String isAllowCall, String pstn, String householdSerial) {
        return post("/cpsApi/vdcs/servlet/setPstnAllowCall", ResponseJson.class, "isAllowCall", isAllowCall, "pstn", pstn, "householdSerial", householdSerial);
    }

    public Task<ResponseJson> setPstnNotDisturb(String startTime, String endTime) {
        return post("/vdcs_hori/servlet/setPstnNotDisturb", ResponseJson.class, "startTime", startTime, "endTime", endTime);
    }

    public Task<ResponseJson> setVisitorCall(String on, String householdSerial) {
        return post("/vdcs_hori/servlet/setVisitorCall", ResponseJson.class, "on", on, "householdSerial", householdSerial);
    }

    public Task<ShareSubjectResponse> shareSubject(String subjectId) {
        return post("/uums/servlet/shareSubject", ShareSubjectResponse.class, "subjectId", subjectId);
    }

    public Task<MCircleDetailResponse> showMCircleDetail(String circleId) {
        return post("/uums/servlet/showMCircleDetail", MCircleDetailResponse.class, "circleId", circleId);
    }

    public Task<MCircleUsersResponse> showMCircleUsers(int pageNum, String circleId) {
        return post("/uums/servlet/showMCircleUsers", MCircleUsersResponse.class, "pageNum", pageNum, "circleId", circleId);
    }

    public Task<LoginResponseJson> smsUserLogin(String mobile, String smsVerifyCode) {
        return postAs(new ReqBody().createBody(), "/uums/servlet/smsUserLogin", LoginResponseJson.class, "mobile", mobile, "smsVerifyCode", smsVerifyCode, "clientCode", "tyg_u");
    }

    public Task<ResponseJson> toggleInOutMCircle(int action, List<String> circleIds) {
        return post("/uums/servlet/toggleInOutMCircle", ResponseJson.class, "action", action, "circleIds", circleIds);
    }

    public Task<WithdrawalsListBean> txDetailList(String userAccount, String type) {
        return post("/jfmsApi/appTX/txDetailList", WithdrawalsListBean.class, "userAccount", userAccount, "type", type);
    }

    public Task<UpdateOrDeletePositionGPSRsp> updateOrDeletePositionGPS(String flag, String lon, String lat) {
        return post("/uums/servlet/updateOrDeletePositionGPS", UpdateOrDeletePositionGPSRsp.class, "flag", flag, "lon", lon, "lat", lat);
    }

    public Task<LoginResponseJson> userLogin(String account, String password) {
        return postAs(new ReqBody().createBody(), "/uums/servlet/userLoginServlet", LoginResponseJson.class, "account", account, "password", password, "clientCode", "tyg_u");
    }

    public Task<ResponseJson> zanBlog(MBlog blog) {
        return post("/uums/servlet/zanBlog", ResponseJson.class, "blogId", blog.topicId);
    }

    public Task<ResponseJson> zanSubject(MSubject subject) {
        return post("/uums/servlet/zanSubject", ResponseJson.class, "specialId", subject.specialId);
    }

}
