/*
 * Most request methods here follow one path: post or postAs builds a JSON envelope from a header
 * (ReqBody, ReqBody2 or ReqBody5) and a body of name/value pairs, and send posts it in the
 * background to the server RxjavaRetrofitNetworkUtils maps to the path's first segment, parsing
 * the answer with Gson. Results come back as bolts Tasks that fault on network errors or non-2xx
 * answers, so callers chain them and end with a FailContinuation. Some pstn calls read raw JSON
 * and pass it through serviceCode. The token and login user live in Global.
 */
package com.galnovo.tygsmart.uums;

import com.galnovo.tygsmart.constant.Global;
import com.galnovo.tygsmart.model.bean.AccountsAndInvites;
import com.galnovo.tygsmart.model.bean.AccreditRecordBean;
import com.galnovo.tygsmart.model.bean.AddComplaintBillBean;
import com.galnovo.tygsmart.model.bean.AddRepairBillBean;
import com.galnovo.tygsmart.model.bean.CallStateBean;
import com.galnovo.tygsmart.model.bean.DistributeSubAccountHouseUnit;
import com.galnovo.tygsmart.model.bean.EditComplaintBillBean;
import com.galnovo.tygsmart.model.bean.EntryRecordBean;
import com.galnovo.tygsmart.model.bean.EvaluateBean;
import com.galnovo.tygsmart.model.bean.FamilyMachineBean;
import com.galnovo.tygsmart.model.bean.FileListUnit;
import com.galnovo.tygsmart.network.response.GetRandomCodeBean;
import com.galnovo.tygsmart.model.bean.InvitationLinkBean;
import com.galnovo.tygsmart.model.bean.InviteVisitorBean;
import com.galnovo.tygsmart.model.bean.MBlog;
import com.galnovo.tygsmart.model.bean.MSubject;
import com.galnovo.tygsmart.model.bean.MZakerAuthorDetail;
import com.galnovo.tygsmart.model.bean.MultiSubAccounts;
import com.galnovo.tygsmart.model.bean.NFCCardInfo;
import com.galnovo.tygsmart.model.bean.PSTNBean;
import com.galnovo.tygsmart.model.bean.PSTNDelBean;
import com.galnovo.tygsmart.model.bean.QueryDistributeRoomsUnit;
import com.galnovo.tygsmart.model.bean.SubAccountDelBean;
import com.galnovo.tygsmart.model.bean.WithdrawalsListBean;
import com.galnovo.tygsmart.network.RxjavaRetrofitNetworkUtils;
import com.galnovo.tygsmart.network.body.ReqBody;
import com.galnovo.tygsmart.network.body.ReqBody2;
import com.galnovo.tygsmart.network.body.ReqBody5;
import com.galnovo.tygsmart.network.response.AuthCodeResponse;
import com.galnovo.tygsmart.network.response.LoginResponseJson;
import com.galnovo.tygsmart.network.response.MyPropertyPoneList;
import com.galnovo.tygsmart.network.response.OpenPassBean;
import com.galnovo.tygsmart.network.response.QueryAllPstnList;
import com.galnovo.tygsmart.network.response.QueryBindAddress;
import com.galnovo.tygsmart.network.response.SourceList;
import com.galnovo.tygsmart.pay.model.AliPrepayBean;
import com.galnovo.tygsmart.pay.model.WxPrepayBean;
import com.galnovo.tygsmart.ui.coupon.bean.HotSearchBean;
import com.galnovo.tygsmart.network.response.PicRandomServletUnit;
import com.galnovo.tygsmart.network.body.SetPstnAliasNameBody;
import com.galnovo.tygsmart.uums.post.UserInfo;
import com.galnovo.tygsmart.uums.response.BindRoomsManualResponse;
import com.galnovo.tygsmart.uums.response.CommodityResponse;
import com.galnovo.tygsmart.uums.response.CreateBillOrderRespones;
import com.galnovo.tygsmart.uums.response.FindAreaInfosUnit;
import com.galnovo.tygsmart.uums.response.FindCooperationCityUnit;
import com.galnovo.tygsmart.uums.response.GetAllCommunitysRsp;
import com.galnovo.tygsmart.uums.response.GetHotCommonitysRsp;
import com.galnovo.tygsmart.uums.response.GetMyCommunitysRsp;
import com.galnovo.tygsmart.uums.response.GetNearbyPeopleRsp;
import com.galnovo.tygsmart.uums.response.GetRecommendNewFriendsRsp;
import com.galnovo.tygsmart.uums.response.KeyWordsBean;
import com.galnovo.tygsmart.uums.response.ListResponseJson;
import com.galnovo.tygsmart.network.response.LocalNotDisturbingBean;
import com.galnovo.tygsmart.uums.response.MBlogListResp;
import com.galnovo.tygsmart.uums.response.MCircleDetailResponse;
import com.galnovo.tygsmart.uums.response.MCircleUsersResponse;
import com.galnovo.tygsmart.uums.response.OrdersCount;
import com.galnovo.tygsmart.uums.response.QueryAllFeeByYearUnit;
import com.galnovo.tygsmart.uums.response.QueryComplaintBillsUnit;
import com.galnovo.tygsmart.uums.response.QueryComplaintsInfoUnit;
import com.galnovo.tygsmart.uums.response.QueryGasFeeDetailUnit;
import com.galnovo.tygsmart.uums.response.QueryPowerFeeDetailUnit;
import com.galnovo.tygsmart.uums.response.QueryPropertyFeeDetailUnit;
import com.galnovo.tygsmart.uums.response.QueryPropertyServices;
import com.galnovo.tygsmart.uums.response.QueryRepairBillsInfoUnit;
import com.galnovo.tygsmart.uums.response.QueryRepairsBillsUnit;
import com.galnovo.tygsmart.uums.response.QueryServiceInfo;
import com.galnovo.tygsmart.uums.response.QueryWaterFeeDetailUnit;
import com.galnovo.tygsmart.uums.response.SearchCommunityByNameRsp;
import com.galnovo.tygsmart.uums.response.SearchNewFriendsRsp;
import com.galnovo.tygsmart.uums.response.SetNoDisturbResponse;
import com.galnovo.tygsmart.uums.response.ShareSubjectResponse;
import com.galnovo.tygsmart.uums.response.SubjectListResp;
import com.galnovo.tygsmart.uums.response.TopicDetailResp;
import com.galnovo.tygsmart.uums.response.TopicListResp;
import com.galnovo.tygsmart.uums.response.UpdateOrDeletePositionGPSRsp;
import com.galnovo.tygsmart.uums.response.ViewUserInfoResponseJson;
import com.galnovo.tygsmart.uums.response.WxAppLoginAuthRsp;
import com.galnovo.tygsmart.uums.response.ZakerArticlesResponse;
import com.galnovo.tygsmart.uums.response.ResponseJson;
import com.galnovo.tygsmart.util.MD5Utils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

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

    /**
     * Every request body is sent with this content type, JSON in UTF-8.
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * One client per UUMS object, reused by every call that object makes.
     */
    private final OkHttpClient client = new OkHttpClient();
    /**
     * Serializes envelopes and parses every answer; Gson instances can be shared across the
     * background threads.
     */
    private final Gson gson = new Gson();

    /** Callbacks of checkAuth. */
    public interface IAuthCodeCheck {
        /**
         * checkAuth calls this on the caller's thread before any request is made.
         */
        void onStart();

        /**
         * Runs on the UI thread with the picture code's url from the second answer.
         */
        void onSuccess(String randomKey);

        /**
         * Runs on the UI thread when a request faults or the final answer is not ok; it does
         * nothing unless overridden.
         */
        default void onFailute() {
        }

        /**
         * Runs on the UI thread after onSuccess or onFailute.
         */
        default void finish() {
        }
    }

    /**
     * Each call builds a new FailContinuation that carries code and has no listener, so a failure
     * goes out as an ErrorEvent.
     */
    public static Continuation getNewContinuation(int code) {
        return new FailContinuation(code, null);
    }

    /** The account that manages the household's sub-accounts: the logged-in one. */
    public static String getManageAccount() {
        // Reads the shared login user, so it only works once Global.sLoginUser has been set.
        return Global.sLoginUser.getAccount();
    }

    public String getToken() {
        // The token is a static in Global, so every UUMS object and the rest of the app read and
        // write the same value.
        return Global.getToken;
    }

    public void setToken(String token) {
        Global.getToken = token;
    }

    /** Posts body's envelope to path (absolute, e.g. /uums/servlet/x) on the module's server. */
    <T> Task<T> post(final String path, final ReqBody2 body, final Class<T> type) {
        // The object's createBody result is serialized whole as the envelope, header and body
        // together, with no fields added.
        return send(path, body.createBody(), type);
    }

    /** Posts the live envelope (ReqBody2's header) whose body holds the given name/value pairs. */
    <T> Task<T> post(String path, Type type, Object... fields) {
        // Each call takes a fresh ReqBody2 header, so it carries the current token and user as
        // ReqBody2 builds them.
        return postAs(new ReqBody2().createBody(), path, type, fields);
    }

    /** As post, with the header of the given live envelope (ReqBody's, ReqBody5's ...). */
    <T> Task<T> postAs(Object envelope, String path, Type type, Object... fields) {
        // A LinkedHashMap keeps the fields in the order given, so the body's JSON lists them as
        // the call wrote them.
        Map<String, Object> body = new LinkedHashMap<>();
        // Fields must alternate name and value: an odd count throws ArrayIndexOutOfBoundsException
        // and a non-String name a ClassCastException, both on the caller's thread before any
        // request. A repeated name keeps its first position and its last value.
        for (int i = 0; i < fields.length; i += 2) {
            body.put((String) fields[i], fields[i + 1]);
        }
        // The envelope must serialize to a JSON object; any body member it had is replaced.
        // Example: fields "id", "7", "page", 2 give the body {"id":"7","page":2}.
        JsonObject json = gson.toJsonTree(envelope).getAsJsonObject();
        json.add("body", gson.toJsonTree(body));
        return send(path, json, type);
    }

    /**
     * Every request in this class ends here, with the envelope still an object; Gson turns it into
     * the request text.
     */
    private <T> Task<T> send(final String path, final Object envelope, final Type type) {
        // All work, the url lookup included, runs on bolts' background executor, so any exception
        // faults the returned task instead of reaching the caller.
        return Task.callInBackground(() -> {
            // The module prefix is the path up to its second slash: /uums/servlet/x gives /uums,
            // whose base url RxjavaRetrofitNetworkUtils supplies. A path with no second slash
            // makes substring throw, which faults the task.
            String base = RxjavaRetrofitNetworkUtils.getInstance().getServerBaseUrl(path.substring(0, path.indexOf('/', 1)));
            // Resolving an absolute path keeps the base url's scheme and host and replaces its
            // path.
            Request request = new Request.Builder().url(HttpUrl.get(base).resolve(path))
                    .post(RequestBody.create(JSON, gson.toJson(envelope))).build();
            // try-with-resources closes the response on every outcome, including a parse error.
            try (Response response = client.newCall(request).execute()) {
                // Any status outside 2xx faults the task with this fixed message, which
                // FailContinuation then shows.
                if (!response.isSuccessful()) {
                    throw new IOException("连接服务器失败");
                }
                // The body is parsed into type; malformed JSON faults the task through Gson's
                // exception.
                return gson.<T>fromJson(response.body().string(), type);
            }
        });
    }

    /** Sets the alias shown for pstn in the household: flag "2" a member's remark (the live editFamilyInfo), else a fixed line's (the live setPstnAliasName); the service's code at the top. */
    public Task<ResponseJson> updateAliasName(String pstn, String aliasName, String unused, String householdSerial, String flag) {
        // Only the exact string "2" selects the member branch; null or any other flag takes the
        // fixed-line path. The member answer is parsed as it comes, without serviceCode.
        if ("2".equals(flag)) {
            return post("/cpsApi/openDoor/editFamilyInfo", ResponseJson.class, "subAccount", pstn, "householdAliasName", aliasName, "householdSerial", householdSerial);
        }
        // The fixed-line branch sends SetPstnAliasNameBody as the whole envelope, then serviceCode
        // moves data.code to the top.
        SetPstnAliasNameBody body = new SetPstnAliasNameBody();
        body.setPstn(pstn);
        body.setAliasName(aliasName);
        body.setHouseholdSerial(householdSerial);
        return serviceCode(this.<JsonObject>post("/cpsApi/vdcs/servlet/setPstnAliasName", body, JsonObject.class), ResponseJson.class);
    }

    /** Saves the profile (the live updateUserInfoServlet). */
    public Task<ResponseJson> updateUserInfo(UserInfo userInfo) {
        // UserInfo goes through the envelope overload, so its own createBody output is the request
        // exactly as sent.
        return post("/uums/servlet/updateUserInfoServlet", userInfo, ResponseJson.class);
    }

    /** Asks for a picture code for phone as the live login does; cb gets the picture's url. */
    public void checkAuth(final String phone, final IAuthCodeCheck cb) {
        // Called before the chain starts, on the caller's thread.
        cb.onStart();
        // Step one, with ReqBody's header as the login calls use, returns the auth code. Step two
        // runs only if step one did not fault, even when its answer is not ok; its authCode is the
        // MD5 hex of the MD5 of a fixed string, an underscore, and that code.
        this.<AuthCodeResponse>postAs(new ReqBody().createBody(), "/uums/servlet/getAuthcodeServlet", AuthCodeResponse.class, "phone", phone)
                .onSuccessTask(t -> this.<PicRandomServletUnit>postAs(new ReqBody().createBody(), "/uums/servlet/getAuthPicRandomServlet", PicRandomServletUnit.class, "phone", phone,
                        "authCode", MD5Utils.MD5Encode(MD5Utils.MD5Encode("SALT_PLACEHOLDER") + "_" + t.getResult().getAuthCode())))
                .continueWith(t -> {
                    // A fault in either step, or a second answer that is not ok, ends as
                    // onFailute; otherwise cb gets the picture url.
                    if (t.isFaulted() || !t.getResult().ok()) cb.onFailute();
                    else cb.onSuccess(t.getResult().getPicRandomUrl());
                    // finish follows either outcome, still on the UI thread.
                    cb.finish();
                    return null;
                }, Task.UI_THREAD_EXECUTOR);
    }

    /** The live calls of the same name (they keep their answers in Global). */
    public void getQueryOpenHouseholdList() {
        // Returns nothing; whoever needs the result reads it from Global once the network helper
        // has stored it.
        RxjavaRetrofitNetworkUtils.getQueryOpenHouseholdList();
    }

    public void getAppAdOpenStatus() {
        RxjavaRetrofitNetworkUtils.getAppAdOpenStatus();
    }

    public void appUserBaseDataReport(String operEventType, String useTime, String organizationSeq, String userAccount, String mobile,
                                      String userType, String userPtType, String longitude, String latitude) {
        // All nine values are passed through unchanged, and no answer comes back to the caller.
        RxjavaRetrofitNetworkUtils.getInstance().appUserBaseDataReport(operEventType, useTime, organizationSeq, userAccount, mobile, userType, userPtType, longitude, latitude);
    }

    /** The household's allowed numbers: the live queryAllPstnList, that household's pstnList as the list (an empty serial: the account's, every household's). */
    public Task<ListResponseJson<PSTNBean>> queryPstnAllowCall(String householdSerial) {
        // No body fields are sent: the server answers for the whole account, and this method picks
        // out the household.
        return this.<QueryAllPstnList>post("/cpsApi/vdcs/servlet/queryAllPstnList", QueryAllPstnList.class).onSuccess(t -> {
            // Round-trips the whole answer through JSON so its top-level fields, such as code,
            // carry over into the list type; the list itself is then rebuilt below.
            ListResponseJson<PSTNBean> answer = gson.fromJson(gson.toJson(t.getResult()), new TypeToken<ListResponseJson<PSTNBean>>() {}.getType());
            answer.setList(new ArrayList<>());
            // A null data gives an empty list, and the answer still carries its code.
            for (QueryAllPstnList.Household h : t.getResult().getData() == null ? new ArrayList<QueryAllPstnList.Household>() : t.getResult().getData().getHouseholdList()) {
                // Example: household A has two numbers and B has one; serial "B" gives one entry,
                // an empty serial gives three. A household with a null pstnList adds nothing.
                if ((householdSerial.isEmpty() || h.getHouseholdSerial().equals(householdSerial)) && h.getPstnList() != null) {
                    for (QueryAllPstnList.Pstn p : h.getPstnList()) answer.getList().add(gson.fromJson(gson.toJson(p), PSTNBean.class));
                }
            }
            return answer;
        });
    }

    /** The page that shows an advert's content, on the mall module's server. */
    public String getAdvertContentInfo(String advertId) {
        // Builds a url string only, with advertId appended as given; no request is sent.
        return RxjavaRetrofitNetworkUtils.getInstance().toURLDirectly("/mms", "/mms/servlet/advertContentInfo?advertId=" + advertId);
    }

    public void reportThirdAppAdEventLog(int thirdAd, int count, int type, String panelHouseNumber, String posionCode, int frameNum, String errorCode, String adCode) {
        // Passes an empty string as the network helper's last argument.
        RxjavaRetrofitNetworkUtils.getInstance().reportThirdAppAdEventLog(thirdAd, count, type, panelHouseNumber, posionCode, frameNum, errorCode, adCode, "");
    }

    public Task<AddComplaintBillBean> addComplaintBill(String content, List<FileListUnit> images) {
        // images is serialized by Gson as a JSON array of its units.
        return post("/tsms/servlet/addComplaintBill", AddComplaintBillBean.class, "content", content, "images", images);
    }

    public Task<ResponseJson> addPstnAllowCall(String pstn, String type, String aliasName, String householdSerial) {
        // The answer is read as raw JSON first, so serviceCode can move the nested code up before
        // it becomes ResponseJson.
        return serviceCode(this.<JsonObject>post("/cpsApi/vdcs/servlet/addPstnAllowCall", JsonObject.class, "pstn", pstn, "type", type, "aliasName", aliasName, "householdSerial", householdSerial), ResponseJson.class);
    }

    public Task<ResponseJson> addPstnAllowCall(String pstn, int type, String aliasName, String householdSerial) {
        // Example: type 1 goes out as the string "1", exactly as the String overload sends it.
        return addPstnAllowCall(pstn, String.valueOf(type), aliasName, householdSerial);
    }

    public Task<AddRepairBillBean> addRepairsBill(String address, String name, String phone, String houseNumber, String memo, List<FileListUnit> images, String propertyName, String currentPrice, String totalPrice, String recordId, String serviceName, String date) {
        // Prices and date are sent as the strings given; the body holds the twelve fields in the
        // order listed.
        return post("/tsms/servlet/addRepairsBill", AddRepairBillBean.class, "address", address, "name", name, "phone", phone, "houseNumber", houseNumber, "memo", memo, "images", images, "propertyName", propertyName, "currentPrice", currentPrice, "totalPrice", totalPrice, "recordId", recordId, "serviceName", serviceName, "date", date);
    }

    public Task<InvitationLinkBean> appInvitation(String phone, String remark, String householdSerial, String userType) {
        // Routed by the /vdcs_hori prefix, like the other household and sub-account calls.
        return post("/vdcs_hori/servlet/appInvitation", InvitationLinkBean.class, "phone", phone, "remark", remark, "householdSerial", householdSerial, "userType", userType);
    }

    public Task<ResponseJson> applyRefundment(String orderId, String returnType, String refundFlag, String price, String description, List<FileListUnit> images) {
        // images becomes a JSON array; price is sent as the string given.
        return post("/tsms/servlet/applyRefundment", ResponseJson.class, "orderId", orderId, "returnType", returnType, "refundFlag", refundFlag, "price", price, "description", description, "images", images);
    }

    public Task<ResponseJson> applySubAccount(String applyType, String randomCode, String phone, String householdSerial, String relation) {
        // randomCode is the code the phone received through one of the getRandomCode calls.
        return post("/vdcs_hori/servlet/applySubAccount", ResponseJson.class, "applyType", applyType, "randomCode", randomCode, "phone", phone, "householdSerial", householdSerial, "relation", relation);
    }

    public Task<ResponseJson> bindHouseTerminal(String deviceId, String password, String remark, String householdSerial) {
        // The password goes into the body exactly as given.
        return post("/vdcs_hori/servlet/bindHouseTerminal", ResponseJson.class, "deviceId", deviceId, "password", password, "remark", remark, "householdSerial", householdSerial);
    }

    public Task<BindRoomsManualResponse> bindRoomsManual(String phone, String randomCode) {
        // Only phone and randomCode are sent; the answer says which rooms were bound.
        return post("/vdcs_hori/servlet/bindRoomsManual", BindRoomsManualResponse.class, "phone", phone, "randomCode", randomCode);
    }

    public Task<ResponseJson> bindRoomsQrcCode(String householdSerial, String name, String phone, String randomCode) {
        return post("/vdcs_hori/servlet/bindRoomsQrcCode", ResponseJson.class, "householdSerial", householdSerial, "name", name, "phone", phone, "randomCode", randomCode);
    }

    public Task<ResponseJson> bindSubAccount(String phone, String randomCode, String remark, String householdSerial, String authType) {
        // authType is sent as a string, with remark and householdSerial alongside.
        return post("/vdcs_hori/servlet/bindSubAccount", ResponseJson.class, "phone", phone, "randomCode", randomCode, "remark", remark, "householdSerial", householdSerial, "authType", authType);
    }

    public Task<ResponseJson> cancelComplaintBill(String id) {
        return post("/tsms/servlet/cancelComplaintBill", ResponseJson.class, "id", id);
    }

    public Task<ResponseJson> cancelRepairBill(String id) {
        return post("/tsms/servlet/cancelRepairBill", ResponseJson.class, "id", id);
    }

    public Task<ResponseJson> changePhone(String phone, String password) {
        // Posts to the change-phone servlet of /uums with the new phone and the password.
        return post("/uums/servlet/changeUserPhoneServlet", ResponseJson.class, "phone", phone, "password", password);
    }

    public Task<ResponseJson> checkRandomCode(String phone, String randomCode) {
        return post("/uums/servlet/checkRandomCodeServlet", ResponseJson.class, "phone", phone, "randomCode", randomCode);
    }

    public Task<ResponseJson> checkRandomCodeForChangePwd(String randomCode) {
        return post("/uums/servlet/checkRandomCodeForChangePwd", ResponseJson.class, "randomCode", randomCode);
    }

    public Task<ResponseJson> collectSubject(MSubject subject) {
        // Only the subject's specialId is sent.
        return post("/uums/servlet/collectSubject", ResponseJson.class, "specialId", subject.specialId);
    }

    public Task<CreateBillOrderRespones> createBillOrder(String billId, String billType) {
        // billType is sent as a string; the answer carries the order to pay through the prepay
        // calls.
        return post("/tsms/servlet/createBillOrder", CreateBillOrderRespones.class, "billId", billId, "billType", billType);
    }

    public Task<ResponseJson> createNewMBlog(String circleId, String content, String topicId, ArrayList<String> images) {
        // DraftManager calls this once all of a draft's pictures are uploaded, passing their
        // addresses as images.
        return post("/uums/servlet/createNewMBlog", ResponseJson.class, "circleId", circleId, "content", content, "topicId", topicId, "images", images);
    }

    public Task<PSTNDelBean> delPstnAllowCall(List<String> pstn, String householdSerial) {
        // pstn is a list sent as a JSON array, so several numbers go in one call; serviceCode
        // moves data.code up as for addPstnAllowCall.
        return serviceCode(this.<JsonObject>post("/cpsApi/vdcs/servlet/delPstnAllowCall", JsonObject.class, "pstn", pstn, "householdSerial", householdSerial), PSTNDelBean.class);
    }

    /** The live answer with the service's own code (under data, as AddPstnAllowCall and FamilyAuthorization hold it) at the top, where the older screens read it. */
    private <T> Task<T> serviceCode(Task<JsonObject> answer, Class<T> type) {
        // Example: {"data":{"code":"1"}} becomes {"code":"1","data":{"code":"1"}} before parsing,
        // overwriting any code already at the top. When data is missing, not an object or has no
        // code, the answer parses unchanged. A faulted request skips this step and stays faulted.
        return answer.onSuccess(t -> {
            JsonObject a = t.getResult();
            if (a.has("data") && a.get("data").isJsonObject() && a.getAsJsonObject("data").has("code")) {
                a.add("code", a.getAsJsonObject("data").get("code"));
            }
            return gson.fromJson(a, type);
        });
    }

    public Task<ResponseJson> deleteBlog(String blogId) {
        // Only the blog's id is sent; the answer is the plain ResponseJson.
        return post("/uums/servlet/deleteBlog", ResponseJson.class, "blogId", blogId);
    }

    public Task<DistributeSubAccountHouseUnit> distributeSubAccountHouse(String applyAccount, String userType, String[] householdSerials, String applyType, String applyId) {
        // householdSerials is serialized as a JSON array of strings.
        return post("/vdcs_hori/servlet/distributeSubAccountHouse", DistributeSubAccountHouseUnit.class, "applyAccount", applyAccount, "userType", userType, "householdSerials", householdSerials, "applyType", applyType, "applyId", applyId);
    }

    public Task<EditComplaintBillBean> editComplaintBill(String account, String id, String content, List<FileListUnit> images) {
        // account is sent with the bill id, so the edit names whose bill it is.
        return post("/tsms/servlet/editComplaintBill", EditComplaintBillBean.class, "account", account, "id", id, "content", content, "images", images);
    }

    public Task<EvaluateBean> evaluateComplaintBill(String id, int score, String content) {
        // score goes out as a JSON number, content as a string.
        return post("/tsms/servlet/evaluateComplaintBill", EvaluateBean.class, "id", id, "score", score, "content", content);
    }

    public Task<EvaluateBean> evaluateRepairBill(String id, int score, String content) {
        return post("/tsms/servlet/evaluateRepairBill", EvaluateBean.class, "id", id, "score", score, "content", content);
    }

    public Task<FindAreaInfosUnit> findAreaInfos(String areaName, String lng, String lat) {
        // lng and lat are sent as the strings given.
        return post("/vdcs_hori/servlet/findAreaInfos", FindAreaInfosUnit.class, "areaName", areaName, "lng", lng, "lat", lat);
    }

    public Task<FindCooperationCityUnit> findCooperationCity(String name) {
        return post("/vdcs_hori/servlet/findCooperationCity", FindCooperationCityUnit.class, "name", name);
    }

    public Task<FindAreaInfosUnit> findCooperationCityAreas(String cityName, String areaName) {
        return post("/vdcs_hori/servlet/findCooperationCityAreas", FindAreaInfosUnit.class, "cityName", cityName, "areaName", areaName);
    }

    public Task<ResponseJson> followOrNotAuthor(boolean follow, String authorId) {
        // follow goes out as a JSON boolean; the /mms prefix routes this to the mall module's
        // server.
        return post("/mms/servlet/followOrNotAuthor", ResponseJson.class, "follow", follow, "authorId", authorId);
    }


    public Task<AliPrepayBean> getAlipayAppPrepayOrderRequest(String orderNo, String payType, String source, String orderType, String feeId) {
        // orderNo, payType, source, orderType and feeId are passed as given; the answer is parsed
        // into AliPrepayBean.
        return post("/tsms/servlet/getAlipayAppPrepayOrderRequest", AliPrepayBean.class, "orderNo", orderNo, "payType", payType, "source", source, "orderType", orderType, "feeId", feeId);
    }

    public Task<GetAllCommunitysRsp> getAllCommonitys(String areaSerial, int page, int pageSize) {
        // page and pageSize go out as JSON numbers, unlike searchCommunityByName, which sends them
        // as strings.
        return post("/uums/servlet/getAllCommonitys", GetAllCommunitysRsp.class, "areaSerial", areaSerial, "page", page, "pageSize", pageSize);
    }

    public Task<SourceList> getAppPalyList(String posionCode, String organizationSeq) {
        // Uses ReqBody5's header and the /adms module's server.
        return postAs(new ReqBody5().createBody(), "/adms/servlet/getAppPalyList", SourceList.class, "posionCode", posionCode, "organizationSeq", organizationSeq);
    }

    public Task<MBlogListResp> getCircleBlogList(int pageNum, String circleId, String lastId, String lastTime) {
        // pageNum is sent as a number, lastId and lastTime as the strings given.
        return post("/uums/servlet/getCircleBlogList", MBlogListResp.class, "pageNum", pageNum, "circleId", circleId, "lastId", lastId, "lastTime", lastTime);
    }

    public Task<SubjectListResp> getCircleSubject(int pageNum, String circleId) {
        return post("/uums/servlet/getCircleSubject", SubjectListResp.class, "pageNum", pageNum, "circleId", circleId);
    }

    public Task<OrdersCount> getCommodityOrderCount() {
        // Sends an empty body object under the live header.
        return post("/mms/servlet/getCommodityOrderCount", OrdersCount.class);
    }

    public Task<GetHotCommonitysRsp> getHotCommonitys(String areaSerial) {
        return post("/uums/servlet/getHotCommonitys", GetHotCommonitysRsp.class, "areaSerial", areaSerial);
    }

    public Task<HotSearchBean> getHotSearch() {
        // No fields: the body is an empty object.
        return post("/mms/servlet/getHotSearch", HotSearchBean.class);
    }


    public Task<MBlogListResp> getIndexBlogList(int pageNum, String lastId, String lastTime) {
        // The same paging fields as getCircleBlogList, without a circle.
        return post("/uums/servlet/getIndexBlogList", MBlogListResp.class, "pageNum", pageNum, "lastId", lastId, "lastTime", lastTime);
    }



    public Task<KeyWordsBean> getKeyWords(int pageNum) {
        // pageNum is the only field.
        return post("/mms/servlet/getKeyWords", KeyWordsBean.class, "pageNum", pageNum);
    }

    public Task<GetMyCommunitysRsp> getMyCommunitys(String account) {
        return post("/uums/servlet/getMyCommunitys", GetMyCommunitysRsp.class, "account", account);
    }

    public Task<GetNearbyPeopleRsp> getNearbyPeople(String sex, String lon, String lat) {
        // sex, lon and lat are sent as strings.
        return post("/uums/servlet/getNearbyPeople", GetNearbyPeopleRsp.class, "sex", sex, "lon", lon, "lat", lat);
    }

    public Task<OpenPassBean> getOpenPassword(String phone, String householdSerial, String code) {
        // code is sent with phone and householdSerial as given.
        return post("/vdcs_hori/servlet/getOpenPassword", OpenPassBean.class, "phone", phone, "householdSerial", householdSerial, "code", code);
    }

    public Task<ResponseJson> getRandomCode(String phone, String flag, String picRandom) {
        // Uses the change-phone servlet, with flag and picRandom as given.
        return post("/uums/servlet/getRandomCodeForChangePhoneServlet", ResponseJson.class, "phone", phone, "flag", flag, "picRandom", picRandom);
    }

    public Task<ResponseJson> getRandomCodeDirectly(String phone, String householdSerial) {
        // Shares its path with getRandomCodeForBind, which adds type and picRandom and reads the
        // answer as GetRandomCodeBean.
        return post("/vdcs_hori/servlet/getRandomCode", ResponseJson.class, "phone", phone, "householdSerial", householdSerial);
    }

    public Task<GetRandomCodeBean> getRandomCodeForBind(String phone, String type, String householdSerial, String picRandom) {
        return post("/vdcs_hori/servlet/getRandomCode", GetRandomCodeBean.class, "phone", phone, "type", type, "householdSerial", householdSerial, "picRandom", picRandom);
    }

    public Task<ResponseJson> getRandomCodeForChangePwd(String picRandom) {
        // Only picRandom is sent; the account comes from the header.
        return post("/uums/servlet/getRandomCodeForChangePwd", ResponseJson.class, "picRandom", picRandom);
    }

    public Task<ResponseJson> getRandomCodeForSmsLogin(String phone, String picRandom) {
        // Sent with ReqBody's header, as checkAuth and the login calls are.
        return postAs(new ReqBody().createBody(), "/uums/servlet/getRandomCodeForSmsLogin", ResponseJson.class, "phone", phone, "picRandom", picRandom);
    }

    public Task<GetRecommendNewFriendsRsp> getRecommendNewFriends(String areaSerial) {
        return post("/uums/servlet/getRecommendNewFriends", GetRecommendNewFriendsRsp.class, "areaSerial", areaSerial);
    }

    public Task<MBlogListResp> getTopicBlogList(String topicId, int pageNum) {
        // topicId first, then pageNum as a number.
        return post("/uums/servlet/getTopicBlogList", MBlogListResp.class, "topicId", topicId, "pageNum", pageNum);
    }

    public Task<TopicDetailResp> getTopicDetail(String topicId) {
        return post("/uums/servlet/getTopicDetail", TopicDetailResp.class, "topicId", topicId);
    }

    public Task<TopicListResp> getTopics(int type, String id, int pageNum) {
        // Asks for pages of 20 topics.
        return getTopics(type, id, pageNum, 20);
    }

    public Task<TopicListResp> getTopics(int type, String id, int pageNum, int pageSize) {
        // type, pageNum and pageSize go out as JSON numbers.
        return post("/uums/servlet/getTopics", TopicListResp.class, "type", type, "id", id, "pageNum", pageNum, "pageSize", pageSize);
    }

    public Task<MBlogListResp> getUserPublicTopicSubject(int pageNum, String userAccount) {
        return post("/uums/servlet/getUserPublicTopicSubject", MBlogListResp.class, "pageNum", pageNum, "userAccount", userAccount);
    }

    public Task<WxPrepayBean> getWxPrepayidRequest(String orderNo, String payType, String source, String orderType, String feeId) {
        // The same five fields as the Alipay call, answered as WxPrepayBean.
        return post("/tsms/servlet/getWxPrepayidRequest", WxPrepayBean.class, "orderNo", orderNo, "payType", payType, "source", source, "orderType", orderType, "feeId", feeId);
    }

    public Task<ZakerArticlesResponse> getZakerArticleByAuthorId(int pageNum, String authorId) {
        // pageNum as a number, authorId as a string, on the /mms server.
        return post("/mms/servlet/getZakerArticleByAuthorId", ZakerArticlesResponse.class, "pageNum", pageNum, "authorId", authorId);
    }


    public Task<MZakerAuthorDetail> getZakerAuthorInfo(String authorId) {
        return post("/mms/servlet/getZakerAuthorInfo", MZakerAuthorDetail.class, "authorId", authorId);
    }



    public Task<ResponseJson> hideRecommendNewFriend(String userAccount) {
        return post("/uums/servlet/hideRecommendNewFriend", ResponseJson.class, "userAccount", userAccount);
    }

    public Task<InviteVisitorBean> inviteVisitor(String phone, String name, String householdSerial, String startTime, String endTime) {
        // startTime and endTime are sent as the strings given.
        return post("/vdcs_hori/servlet/inviteVisitor", InviteVisitorBean.class, "phone", phone, "name", name, "householdSerial", householdSerial, "startTime", startTime, "endTime", endTime);
    }

    public Task<NFCCardInfo> issueCard() {
        // No fields; the answer is read as NFCCardInfo.
        return post("/vdcs_hori/servlet/issueCard", NFCCardInfo.class);
    }


    public Task<ResponseJson> makeSureBill(String id) {
        return post("/tsms/servlet/makeSureBill", ResponseJson.class, "id", id);
    }

    public Task<MyPropertyPoneList> myPropertyPoneList() {
        // The /cpsApi prefix picks its base url, the same one the pstn calls use.
        return post("/cpsApi/tsms/servlet/myPropertyPoneList", MyPropertyPoneList.class);
    }

    public Task<QueryAllFeeByYearUnit> queryALLFeeByYear(String year) {
        // year is sent as a string.
        return post("/tsms/servlet/queryALLFeeByYear", QueryAllFeeByYearUnit.class, "year", year);
    }

    public Task<FamilyMachineBean> queryAllHouseholdMachine() {
        return post("/vdcs_hori/servlet/queryAllHouseholdMachine", FamilyMachineBean.class);
    }

    public Task<AccountsAndInvites> queryAllSubAccount(String householdSerial, String type) {
        // type is sent as given, alongside householdSerial.
        return post("/vdcs_hori/servlet/queryAllSubAccount", AccountsAndInvites.class, "householdSerial", householdSerial, "type", type);
    }

    public Task<QueryBindAddress> queryBindAddress() {
        // Both accounts come from Global.sLoginUser, which is read on the caller's thread; a null
        // login user throws there, before any task exists.
        return post("/tsms/servlet/queryBindAddress", QueryBindAddress.class, "userAccount", Global.sLoginUser.getAccount(), "registerAccount", Global.sLoginUser.getUserAccount());
    }

    public Task<QueryComplaintBillsUnit> queryComplaintBills(int pageSize, int pageNum, String state, String startDate, String endDate, String reply, String eval) {
        // pageSize and pageNum go as numbers, the filters as the strings given.
        return post("/tsms/servlet/queryComplaintBills", QueryComplaintBillsUnit.class, "pageSize", pageSize, "pageNum", pageNum, "state", state, "startDate", startDate, "endDate", endDate, "reply", reply, "eval", eval);
    }

    public Task<QueryComplaintsInfoUnit> queryComplaintBillsInfo(String id) {
        return post("/tsms/servlet/queryComplaintBillsInfo", QueryComplaintsInfoUnit.class, "id", id);
    }

    public Task<QueryDistributeRoomsUnit> queryDistributeRooms(String account, String applyId) {
        return post("/vdcs_hori/servlet/queryDistributeRooms", QueryDistributeRoomsUnit.class, "account", account, "applyId", applyId);
    }

    public Task<QueryGasFeeDetailUnit> queryGasFeeDetail(String account, String billId) {
        return post("/tsms/servlet/queryGasFeeDetail", QueryGasFeeDetailUnit.class, "account", account, "billId", billId);
    }

    public Task<LocalNotDisturbingBean> queryLocalNotDisturb() {
        // account comes from Global.sLoginUser, read on the caller's thread.
        return post("/vdcs_hori/servlet/queryLocalNotDisturb", LocalNotDisturbingBean.class, "account", Global.sLoginUser.getAccount());
    }

    public Task<EntryRecordBean> queryOpenRecord(String organizationSeq) {
        return post("/vdcs_hori/servlet/queryOpenRecord", EntryRecordBean.class, "organizationSeq", organizationSeq);
    }

    public Task<QueryPowerFeeDetailUnit> queryPowerFeeDetail(String account, String billId) {
        return post("/tsms/servlet/queryPowerFeeDetail", QueryPowerFeeDetailUnit.class, "account", account, "billId", billId);
    }

    public Task<QueryPropertyFeeDetailUnit> queryPropertyFeeDetail(String account, String billId) {
        // account and billId are sent as given; the water, gas and power detail calls take the
        // same two fields.
        return post("/tsms/servlet/queryPropertyFeeDetail", QueryPropertyFeeDetailUnit.class, "account", account, "billId", billId);
    }

    public Task<QueryPropertyServices> queryPropertyServices() {
        return post("/tsms/servlet/queryPropertyServices", QueryPropertyServices.class);
    }

    public Task<SetNoDisturbResponse> queryPstnNotDisturb() {
        return post("/vdcs_hori/servlet/queryPstnNotDisturb", SetNoDisturbResponse.class);
    }

    public Task<QueryRepairBillsInfoUnit> queryRepairBillsInfo(String id) {
        return post("/tsms/servlet/queryRepairBillsInfo", QueryRepairBillsInfoUnit.class, "id", id);
    }

    public Task<QueryRepairsBillsUnit> queryRepairsBills(int pageSize, int pageNum, String serviceId, String state, String date) {
        // pageSize and pageNum go as numbers, serviceId, state and date as strings.
        return post("/tsms/servlet/queryRepairsBills", QueryRepairsBillsUnit.class, "pageSize", pageSize, "pageNum", pageNum, "serviceId", serviceId, "state", state, "date", date);
    }

    public Task<QueryServiceInfo> queryServiceInfo(String serviceId) {
        return post("/tsms/servlet/queryServiceInfo", QueryServiceInfo.class, "serviceId", serviceId);
    }

    public Task<CallStateBean> queryVisitorCall(String householdSerial) {
        // Only householdSerial is sent; setVisitorCall writes the same setting.
        return post("/vdcs_hori/servlet/queryVisitorCall", CallStateBean.class, "householdSerial", householdSerial);
    }

    public Task<AccreditRecordBean> queryVoiceOauths(String householdSerial) {
        return post("/vdcs_hori/servlet/queryVoiceOauths", AccreditRecordBean.class, "householdSerial", householdSerial);
    }

    public Task<QueryWaterFeeDetailUnit> queryWaterFeeDetail(String account, String billId) {
        return post("/tsms/servlet/queryWaterFeeDetail", QueryWaterFeeDetailUnit.class, "account", account, "billId", billId);
    }

    public Task<ResponseJson> refuseApplySubAccount(String applyAccount, String applyType, String householdSerial, String applyId) {
        // applyId names the application being refused.
        return post("/vdcs_hori/servlet/refuseApplySubAccount", ResponseJson.class, "applyAccount", applyAccount, "applyType", applyType, "householdSerial", householdSerial, "applyId", applyId);
    }

    public Task<ResponseJson> removeInvitation(String phone, String householdSerial) {
        return post("/vdcs_hori/servlet/removeInvitation", ResponseJson.class, "phone", phone, "householdSerial", householdSerial);
    }

    public Task<InvitationLinkBean> repeatAppInvitation(String phone, String householdSerial) {
        // Sends phone and householdSerial again, answered as InvitationLinkBean like
        // appInvitation.
        return post("/vdcs_hori/servlet/repeatAppInvitation", InvitationLinkBean.class, "phone", phone, "householdSerial", householdSerial);
    }

    public Task<ResponseJson> reportAppStAdCount(String reqId, int action, String userId) {
        // Uses ReqBody5's header and the /adms server; action goes as a number.
        return postAs(new ReqBody5().createBody(), "/adms/servlet/reportAppStAdCount", ResponseJson.class, "reqId", reqId, "action", action, "userId", userId);
    }

    public Task<CommodityResponse> searchCommodity(String keyword, int pageSize, int pageNum, String organizationSeq) {
        // pageSize and pageNum go as numbers, keyword and organizationSeq as strings.
        return post("/mms/servlet/searchCommodity", CommodityResponse.class, "keyword", keyword, "pageSize", pageSize, "pageNum", pageNum, "organizationSeq", organizationSeq);
    }

    public Task<SearchCommunityByNameRsp> searchCommunityByName(String areaSerial, String name, String pageNum, String pageSize) {
        // pageNum and pageSize are sent as JSON strings, as given.
        return post("/uums/servlet/searchCommunityByName", SearchCommunityByNameRsp.class, "areaSerial", areaSerial, "name", name, "pageNum", pageNum, "pageSize", pageSize);
    }

    public Task<SearchNewFriendsRsp> searchNewFriends(String keyword) {
        // keyword is the only field.
        return post("/uums/servlet/searchNewFriends", SearchNewFriendsRsp.class, "keyword", keyword);
    }

    public Task<ResponseJson> sendInvitationMsg(String picRandom, String phone, String content) {
        return post("/vdcs_hori/servlet/sendInvitationMsg", ResponseJson.class, "picRandom", picRandom, "phone", phone, "content", content);
    }

    public Task<MultiSubAccounts> setAccountAllowCall(MultiSubAccounts subAccounts) {
        // The whole MultiSubAccounts object is nested under list, and the answer is parsed as the
        // same type.
        return post("/vdcs_hori/servlet/setAccountAllowCall", MultiSubAccounts.class, "list", subAccounts);
    }

    public Task<ResponseJson> setLocalNotDisturb(String householdSerial, String startTime, String endTime, String status) {
        // account from Global.sLoginUser is added after the four fields given.
        return post("/vdcs_hori/servlet/setLocalNotDisturb", ResponseJson.class, "householdSerial", householdSerial, "startTime", startTime, "endTime", endTime, "status", status, "account", Global.sLoginUser.getAccount());
    }

    public Task<ResponseJson> setNewPwdForChangePwd(String password) {
        return post("/uums/servlet/setNewPwdForChangePwd", ResponseJson.class, "password", password);
    }

    public Task<ResponseJson> setPstnAllowCall(String isAllowCall, String pstn, String householdSerial) {
        // Parsed directly as ResponseJson; unlike the add and delete calls, any code under data
        // stays there.
        return post("/cpsApi/vdcs/servlet/setPstnAllowCall", ResponseJson.class, "isAllowCall", isAllowCall, "pstn", pstn, "householdSerial", householdSerial);
    }

    public Task<ResponseJson> setPstnNotDisturb(String startTime, String endTime) {
        // Only the two times are sent, without a household.
        return post("/vdcs_hori/servlet/setPstnNotDisturb", ResponseJson.class, "startTime", startTime, "endTime", endTime);
    }

    public Task<ResponseJson> setVisitorCall(String on, String householdSerial) {
        // on is sent as the string given.
        return post("/vdcs_hori/servlet/setVisitorCall", ResponseJson.class, "on", on, "householdSerial", householdSerial);
    }

    public Task<ShareSubjectResponse> shareSubject(String subjectId) {
        // The answer's ShareSubjectResponse carries what the share needs.
        return post("/uums/servlet/shareSubject", ShareSubjectResponse.class, "subjectId", subjectId);
    }

    public Task<MCircleDetailResponse> showMCircleDetail(String circleId) {
        return post("/uums/servlet/showMCircleDetail", MCircleDetailResponse.class, "circleId", circleId);
    }

    public Task<MCircleUsersResponse> showMCircleUsers(int pageNum, String circleId) {
        // pageNum as a number, circleId as a string.
        return post("/uums/servlet/showMCircleUsers", MCircleUsersResponse.class, "pageNum", pageNum, "circleId", circleId);
    }

    public Task<LoginResponseJson> smsUserLogin(String mobile, String smsVerifyCode) {
        // clientCode is always tyg_u, and ReqBody's header is used as for the other pre-login
        // calls.
        return postAs(new ReqBody().createBody(), "/uums/servlet/smsUserLogin", LoginResponseJson.class, "mobile", mobile, "smsVerifyCode", smsVerifyCode, "clientCode", "tyg_u");
    }

    public Task<ResponseJson> toggleInOutMCircle(int action, List<String> circleIds) {
        // action is a number and circleIds a JSON array, so several circles change in one call.
        return post("/uums/servlet/toggleInOutMCircle", ResponseJson.class, "action", action, "circleIds", circleIds);
    }

    public Task<WithdrawalsListBean> txDetailList(String userAccount, String type) {
        // The /jfmsApi prefix picks its base url; type is sent as given.
        return post("/jfmsApi/appTX/txDetailList", WithdrawalsListBean.class, "userAccount", userAccount, "type", type);
    }

    public Task<SubAccountDelBean> unBindSubAccount(List<String> subAccount, String householdSerial) {
        // subAccount is a list sent as a JSON array, so several accounts are unbound in one call.
        return post("/vdcs_hori/servlet/unBindSubAccount", SubAccountDelBean.class, "subAccount", subAccount, "householdSerial", householdSerial);
    }

    public Task<UpdateOrDeletePositionGPSRsp> updateOrDeletePositionGPS(String flag, String lon, String lat) {
        // flag, lon and lat are all sent as strings.
        return post("/uums/servlet/updateOrDeletePositionGPS", UpdateOrDeletePositionGPSRsp.class, "flag", flag, "lon", lon, "lat", lat);
    }

    public Task<LoginResponseJson> userLogin(String account, String password) {
        // The password goes out as given, with clientCode tyg_u and ReqBody's header.
        return postAs(new ReqBody().createBody(), "/uums/servlet/userLoginServlet", LoginResponseJson.class, "account", account, "password", password, "clientCode", "tyg_u");
    }

    public Task<ViewUserInfoResponseJson> viewUserInfo(String userId) {
        // Shares its path with viewUserInfoNew, which adds a type field.
        return post("/uums/servlet/viewUserInfo", ViewUserInfoResponseJson.class, "userId", userId);
    }

    public Task<ViewUserInfoResponseJson> viewUserInfoNew(String userId, String type) {
        // The same servlet as viewUserInfo with type added to the body.
        return post("/uums/servlet/viewUserInfo", ViewUserInfoResponseJson.class, "userId", userId, "type", type);
    }

    public Task<WxAppLoginAuthRsp> wxAppLoginAuth(String code) {
        // code is the only field and goes to the /uums server.
        return post("/uums/servlet/wxAppLoginAuth", WxAppLoginAuthRsp.class, "code", code);
    }

    public Task<ResponseJson> zanBlog(MBlog blog) {
        // The blog's topicId is what goes out as blogId.
        return post("/uums/servlet/zanBlog", ResponseJson.class, "blogId", blog.topicId);
    }

    public Task<ResponseJson> zanSubject(MSubject subject) {
        // Sends the subject's specialId, as collectSubject does.
        return post("/uums/servlet/zanSubject", ResponseJson.class, "specialId", subject.specialId);
    }

    /** Checks a scanned room QR code: the room it names and who is bound to it. */
    public Task<com.galnovo.tygsmart.model.bean.ValidQrcHouseholdInfoBean> validQrcCode(String qrcCodeData) {
        // The scanned data is sent as a single string field.
        return post("/vdcs_hori/servlet/validQrcCode", com.galnovo.tygsmart.model.bean.ValidQrcHouseholdInfoBean.class, "qrcCodeData", qrcCodeData);
    }
}
