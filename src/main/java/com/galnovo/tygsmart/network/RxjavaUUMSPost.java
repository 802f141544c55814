/*
 * Declares the POST endpoints of several backend services as a Retrofit interface, grouped by path
 * prefix: /uums, /chims, /vdcs_hori, /tygBigData, /cpsApi, /tsms and /adms. Retrofit generates the
 * implementation. Each method sends its argument as the request body and emits the response,
 * converted into the declared class, through an RxJava Observable. Every path begins with a slash,
 * so Retrofit resolves it against the host of the base URL and drops any path the base URL
 * carries. ReqBody serves the /uums login-side calls and appUserBaseDataReport, ReqBody2 serves
 * most others, and ReqBody3, ReqBody4 and ReqBody5 each serve a few named calls.
 */
package com.galnovo.tygsmart.network;

import com.galnovo.tygsmart.network.body.ReqBody;
import com.galnovo.tygsmart.network.body.ReqBody2;
import com.galnovo.tygsmart.network.body.ReqBody3;
import com.galnovo.tygsmart.network.body.ReqBody4;
import com.galnovo.tygsmart.network.body.ReqBody5;
import com.galnovo.tygsmart.network.response.AddPstnAllowCall;
import com.galnovo.tygsmart.network.response.AllConfigsResponseJson;
import com.galnovo.tygsmart.network.response.AppAdOpenStatus;
import com.galnovo.tygsmart.network.response.ApplyCard;
import com.galnovo.tygsmart.network.response.ApplyOpenDoorList;
import com.galnovo.tygsmart.network.response.ApplyOpenDoorOauth;
import com.galnovo.tygsmart.network.response.AuthCodeResponse;
import com.galnovo.tygsmart.network.response.AuthcodeBean;
import com.galnovo.tygsmart.network.response.ConfirmOrder;
import com.galnovo.tygsmart.network.response.DoorBtnDataCache;
import com.galnovo.tygsmart.network.response.FaceCheck;
import com.galnovo.tygsmart.network.response.FaceDetail;
import com.galnovo.tygsmart.network.response.FaceInfoList;
import com.galnovo.tygsmart.network.response.FamilyAuthorization;
import com.galnovo.tygsmart.network.response.FindTaoygAreaInfos;
import com.galnovo.tygsmart.network.response.GetFamilyList;
import com.galnovo.tygsmart.network.response.GetLatestSoftwareVersionResponseJson;
import com.galnovo.tygsmart.network.response.GetPrepayRequest;
import com.galnovo.tygsmart.network.response.GetRandomCodeBean;
import com.galnovo.tygsmart.network.response.GetUserStatus;
import com.galnovo.tygsmart.network.response.InviteOpenDoor;
import com.galnovo.tygsmart.network.response.IssueCardRecordList;
import com.galnovo.tygsmart.network.response.LocalNotDisturbingBean;
import com.galnovo.tygsmart.network.response.LoginResponseJson;
import com.galnovo.tygsmart.network.response.MyInfo;
import com.galnovo.tygsmart.network.response.MyPropertyPoneList;
import com.galnovo.tygsmart.network.response.OpenPassBean;
import com.galnovo.tygsmart.network.response.PayInfo;
import com.galnovo.tygsmart.network.response.PayRecordList;
import com.galnovo.tygsmart.network.response.PicRandomServletUnit;
import com.galnovo.tygsmart.network.response.QueryAllFamily;
import com.galnovo.tygsmart.network.response.QueryAllPstnList;
import com.galnovo.tygsmart.network.response.QueryApplyCardRecordList;
import com.galnovo.tygsmart.network.response.QueryApplyOpenDoorStatus;
import com.galnovo.tygsmart.network.response.QueryBindAddress;
import com.galnovo.tygsmart.network.response.QueryDoorBtnDataCache;
import com.galnovo.tygsmart.network.response.QueryOpenHouseholdList;
import com.galnovo.tygsmart.network.response.QueryShareVisitorHouseholdList;
import com.galnovo.tygsmart.network.response.QueryTygBuilding;
import com.galnovo.tygsmart.network.response.QueryTygHouseholdList;
import com.galnovo.tygsmart.network.response.QueryTygIdentity;
import com.galnovo.tygsmart.network.response.QueryTygRegion;
import com.galnovo.tygsmart.network.response.QueryTygRoom;
import com.galnovo.tygsmart.network.response.QueryTygUnit;
import com.galnovo.tygsmart.network.response.Receive;
import com.galnovo.tygsmart.network.response.ResponseJson;
import com.galnovo.tygsmart.network.response.SourceList;
import com.galnovo.tygsmart.network.response.ThirdAdsConfigBean;
import com.galnovo.tygsmart.network.response.TygWxPayOrderStatus;
import com.galnovo.tygsmart.network.response.UserInfoResponseJson;
import com.galnovo.tygsmart.network.response.ValidAddFamily;
import com.galnovo.tygsmart.network.response.ValidFaceAuth;
import com.galnovo.tygsmart.network.response.ValidShareOpenAuthStatus;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * These return types need an RxJava 2 call adapter registered on the Retrofit builder. With
 * Retrofit's adapter, each subscription issues a fresh HTTP request, so subscribing twice posts
 * twice, and an HTTP or conversion failure reaches onError rather than onNext.
 */
public interface RxjavaUUMSPost {

    /**
     * Shares LoginResponseJson with smsUserLogin, so both login paths are parsed into one response
     * shape.
     */
    @POST("/uums/servlet/userLoginServlet")
    Observable<LoginResponseJson> userLoginServlet(@Body ReqBody.InnerBody body);

    /**
     * This is a different call from getAuthcode further down: this one posts ReqBody to /uums and
     * parses AuthCodeResponse, while that one posts ReqBody4 to /cpsApi and parses AuthcodeBean.
     */
    @POST("/uums/servlet/getAuthcodeServlet")
    Observable<AuthCodeResponse> getAuthcodeServlet(@Body ReqBody.InnerBody body);

    /**
     * Emits PicRandomServletUnit, the same class as getAuthPicRandomServlet; the two differ only
     * in the servlet path.
     */
    @POST("/uums/servlet/getPicRandomServlet")
    Observable<PicRandomServletUnit> getPicRandomServlet(@Body ReqBody.InnerBody body);

    /**
     * 短信验证码登录
     */
    @POST("/uums/servlet/smsUserLogin")
    Observable<LoginResponseJson> smsUserLogin(@Body ReqBody.InnerBody body);

    /**
     * Uses the same request and response types as getPicRandomServlet above, posted to a different
     * servlet.
     */
    @POST("/uums/servlet/getAuthPicRandomServlet")
    Observable<PicRandomServletUnit> getAuthPicRandomServlet(@Body ReqBody.InnerBody body);

    /**
     * 忘记密码 设置新密码
     */
    @POST("/uums/servlet/setNewPwdForFindPwd")
    Observable<ResponseJson> setNewPwdForFindPwd(@Body ReqBody.InnerBody body);

    /**
     * Parsed into AllConfigsResponseJson; like the login calls, it takes ReqBody rather than
     * ReqBody2.
     */
    @POST("/uums/servlet/getAllConfigsServlet")
    Observable<AllConfigsResponseJson> getAllConfigsServlet(@Body ReqBody.InnerBody body);

    /**
     * 忘记密码 检测验证码
     */
    @POST("/uums/servlet/checkRandomCodeForFindPwd")
    Observable<ResponseJson> checkRandomCodeForFindPwd(@Body ReqBody.InnerBody body);

    /**
     * 登录 获取验证码
     */
    @POST("/uums/servlet/getRandomCodeForSmsLogin")
    Observable<ResponseJson> getRandomCodeForSmsLogin(@Body ReqBody.InnerBody body);

    /**
     * This is the first call taking ReqBody2.InnerBody, the body type used by most methods below;
     * the only ReqBody callers are the ones above plus appUserBaseDataReport.
     */
    @POST("/uums/servlet/updateUserInfoServlet")
    Observable<ResponseJson> updateUserInfoServlet(@Body ReqBody2.InnerBody body);

    /**
     * Posted under /chims, unlike the /uums calls around it, but resolved against the same base
     * host; emits GetLatestSoftwareVersionResponseJson.
     */
    @POST("/chims/servlet/csGetLatestSoftwareVersionServlet")
    Observable<GetLatestSoftwareVersionResponseJson> csGetLatestSoftwareVersionServlet(@Body ReqBody2.InnerBody body);

    /**
     * Parsed into the generic ResponseJson that many calls in this interface share.
     */
    @POST("/uums/servlet/userLogout")
    Observable<ResponseJson> userLogout(@Body ReqBody2.InnerBody body);

    /**
     * 修改密码 检测验证码
     */
    @POST("/uums/servlet/checkRandomCodeForChangePwd")
    Observable<ResponseJson> checkRandomCodeForChangePwd(@Body ReqBody2.InnerBody body);

    /**
     * 修改密码 设置新密码
     */
    @POST("/uums/servlet/setNewPwdForChangePwd")
    Observable<ResponseJson> setNewPwdForChangePwd(@Body ReqBody2.InnerBody body);

    /**
     * 注销账户
     */
    @POST("/uums/servlet/closeUserAccountServlet")
    Observable<ResponseJson> closeAccount(@Body ReqBody2.InnerBody body);

    /**
     * 搜索用户信息
     */
    @POST("/uums/servlet/searchUserInfoServlet")
    Observable<UserInfoResponseJson> searchUserInfoServlet(@Body ReqBody2.InnerBody body);

    /**
     * 检测验证码
     */
    @POST("/uums/servlet/checkRandomCodeServlet")
    Observable<ResponseJson> checkRandomCode(@Body ReqBody2.InnerBody body);

    /**
     * 修改手机号码
     */
    @POST("/uums/servlet/changeUserPhoneServlet")
    Observable<ResponseJson> changePhone(@Body ReqBody2.InnerBody body);

    /**
     * 发送验证码（用于修改手机号）
     */
    @POST("/uums/servlet/getRandomCodeForChangePhoneServlet")
    Observable<ResponseJson> getRandomCodeForChangePhoneServlet(@Body ReqBody2.InnerBody body);

    /**
     * 修改密码 获取验证码
     */
    @POST("/uums/servlet/getRandomCodeForChangePwd")
    Observable<ResponseJson> getRandomCodeForChangePwd(@Body ReqBody2.InnerBody body);

    /**
     * 查询开门密码接口
     */
    @POST("/vdcs_hori/servlet/getOpenPassword")
    Observable<OpenPassBean> getOpenPassword(@Body ReqBody2.InnerBody body);

    /**
     * Sits under /vdcs_hori and is parsed into GetRandomCodeBean, unlike the /uums random-code
     * calls above, which emit plain ResponseJson.
     */
    @POST("/vdcs_hori/servlet/getRandomCode")
    Observable<GetRandomCodeBean> getRandomCode(@Body ReqBody2.InnerBody body);

    /**
     * 不被打扰查询
     */
    @POST("/vdcs_hori/servlet/queryLocalNotDisturb")
    Observable<LocalNotDisturbingBean> queryLocalNotDisturb(@Body ReqBody2.InnerBody body);

    /**
     * 不被打扰开关
     */
    @POST("/vdcs_hori/servlet/setLocalNotDisturb")
    Observable<ResponseJson> setLocalNotDisturb(@Body ReqBody2.InnerBody body);

    /**
     * 执行数据上报接口
     */
    @POST("/tygBigData/api/appUserDataReport/appUserBaseDataReport")
    Observable<ResponseJson> appUserBaseDataReport(@Body ReqBody.InnerBody body);

    /**
     * 微信支付状态
     */
    @POST("/cpsApi/wxmms/servlet/getWxPayOrderStatus")
    Observable<TygWxPayOrderStatus> getWxPayOrderStatus(@Body ReqBody2.InnerBody body);

    /**
     * 删除子账号
     */
    @POST("/vdcs_hori/servlet/delSubAccount")
    Observable<ResponseJson> delSubAccount(@Body ReqBody2.InnerBody body);

    /**
     * 删除人脸
     */
    @POST("/cpsApi/faceInfo/deleteFaceInfo")
    Observable<DoorBtnDataCache> deleteFaceInfo(@Body ReqBody2.InnerBody body);

    /**
     * 用户意见反馈
     */
    @POST("/ctmsApi/feedback/saveFeedback")
    Observable<ResponseJson> saveFeedback(@Body ReqBody2.InnerBody body);

    /**
     * 个人信息
     */
    @POST("/cpsApi/user/myInfo")
    Observable<MyInfo> myInfo(@Body ReqBody2.InnerBody body);

    /**
     * 涛印高小区查询
     */
    @POST("/cpsApi/cms/servlet/findTaoygAreaInfos")
    Observable<FindTaoygAreaInfos> findTaoygAreaInfos(@Body ReqBody2.InnerBody body);

    /**
     * 涛印高住宅区查询用户家庭名户
     */
    @POST("/cpsApi/servlet/queryOpenHouseholdList/v2")
    Observable<QueryOpenHouseholdList> getQueryOpenHouseholdList(@Body ReqBody2.InnerBody body);

    /**
     * 邀请开门
     */
    @POST("/cpsApi/user/inviteOpenDoor")
    Observable<InviteOpenDoor> inviteOpenDoor(@Body ReqBody2.InnerBody body);

    /**
     * 人脸列表
     */
    @POST("/cpsApi/faceInfo/faceInfoList")
    Observable<FaceInfoList> faceInfoList(@Body ReqBody2.InnerBody body);

    /**
     * 人脸添加
     */
    @POST("/cpsApi/faceInfo/addFaceInfo")
    Observable<DoorBtnDataCache> addFaceInfo(@Body ReqBody2.InnerBody body);

    /**
     * 人脸修改
     */
    @POST("/cpsApi/faceInfo/editFaceInfo")
    Observable<DoorBtnDataCache> editFaceInfo(@Body ReqBody2.InnerBody body);

    /**
     * 人脸详情
     */
    @POST("/cpsApi/faceInfo/faceDetail")
    Observable<FaceDetail> faceDetail(@Body ReqBody2.InnerBody body);

    /**
     * 人脸验证
     */
    @POST("/cpsApi/faceInfo/faceCheck")
    Observable<FaceCheck> faceCheck(@Body ReqBody2.InnerBody body);

    /**
     * 人脸权限验证
     */
    @POST("/cpsApi/faceInfo/validFaceAuth")
    Observable<ValidFaceAuth> validFaceAuth(@Body ReqBody2.InnerBody body);

    /**
     * Reuses ValidFaceAuth as its response class, the same as validFaceAuth, though it posts under
     * /cpsApi/card.
     */
    @POST("/cpsApi/card/validApplyCardAuth")
    Observable<ValidFaceAuth> validApplyCardAuth(@Body ReqBody2.InnerBody body);

    /**
     * 删除允许呼叫号码
     */
    @POST("/cpsApi/vdcs/servlet/delPstnAllowCall")
    Observable<FamilyAuthorization> delPstnAllowCall(@Body ReqBody2.InnerBody body);

    /**
     * 家人权限验证
     */
    @POST("/cpsApi/openDoor/validFamilyAuth")
    Observable<ValidShareOpenAuthStatus> validFamilyAuth(@Body ReqBody2.InnerBody body);

    /**
     * 新增家人
     */
    @POST("/cpsApi/openDoor/addFamilyInfo")
    Observable<FamilyAuthorization> addFamilyInfo(@Body ReqBody2.InnerBody body);

    /**
     * 编辑家人
     */
    @POST("/cpsApi/openDoor/editFamilyInfo")
    Observable<DoorBtnDataCache> editFamilyInfo(@Body ReqBody2.InnerBody body);

    /**
     * DoorBtnDataCache is the response class for this call and for several others, such as
     * addFaceInfo, editFaceInfo, deleteFaceInfo, editFamilyInfo, unBindFamily and
     * cancelApplyOpenDoor.
     */
    @POST("/cpsApi/openDoor/noticeOpenDoorOauth")
    Observable<DoorBtnDataCache> noticeOpenDoorOauth(@Body ReqBody2.InnerBody body);

    /**
     * Shares its response class with noticeOpenDoorOauth and posts ReqBody2 to the same
     * /cpsApi/openDoor prefix.
     */
    @POST("/cpsApi/openDoor/unBindFamily")
    Observable<DoorBtnDataCache> unBindFamily(@Body ReqBody2.InnerBody body);

    /**
     * Emits ApplyOpenDoorList; the related queryApplyOpenDoorStatus and applyOpenDoorOauth calls
     * come later, each with its own response class.
     */
    @POST("/cpsApi/openDoor/applyOpenDoorList")
    Observable<ApplyOpenDoorList> applyOpenDoorList(@Body ReqBody2.InnerBody body);

    /**
     * The only method taking ReqBody3.InnerBody, so its request is built apart from the ReqBody2
     * calls around it.
     */
    @POST("/cpsApi/vdcs/servlet/issueCardRecordList")
    Observable<IssueCardRecordList> issueCardRecordList(@Body ReqBody3.InnerBody body);

    /**
     * Posts to /cpsApi/card, like validApplyCardAuth and queryApplyCardRecordList, and emits
     * ApplyCard.
     */
    @POST("/cpsApi/card/applyCard")
    Observable<ApplyCard> applyCard(@Body ReqBody2.InnerBody body);

    /**
     * 涛印高身份查询
     */
    @POST("/cpsApi/vdcs/servlet/queryTygIdentity")
    Observable<QueryTygIdentity> queryTygIdentity(@Body ReqBody2.InnerBody body);

    /**
     * 校验添加家人
     */
    @POST("/cpsApi/openDoor/validAddFamily")
    Observable<ValidAddFamily> validAddFamily(@Body ReqBody2.InnerBody body);

    /**
     * 查询住户申领的IC卡列表
     */
    @POST("/cpsApi/card/queryApplyCardRecordList")
    Observable<QueryApplyCardRecordList> queryApplyCardRecordList(@Body ReqBody2.InnerBody body);

    /**
     * 设置人脸有效状态
     */
    @POST("/cpsApi/faceInfo/setFaceValidStatus")
    Observable<FamilyAuthorization> setFaceValidStatus(@Body ReqBody2.InnerBody body);

    /**
     * 新增允许呼叫号码
     */
    @POST("/cpsApi/vdcs/servlet/addPstnAllowCall")
    Observable<AddPstnAllowCall> addPstnAllowCall(@Body ReqBody2.InnerBody body);

    /**
     * 设置号码别名
     */
    @POST("/cpsApi/vdcs/servlet/setPstnAliasName")
    Observable<FamilyAuthorization> setPstnAliasName(@Body ReqBody2.InnerBody body);

    /**
     * 设置允许呼叫号码
     */
    @POST("/cpsApi/vdcs/servlet/setPstnAllowCall")
    Observable<AddPstnAllowCall> setPstnAllowCall(@Body ReqBody2.InnerBody body);

    /**
     * 查询全部号码列表
     */
    @POST("/cpsApi/vdcs/servlet/queryAllPstnList")
    Observable<QueryAllPstnList> queryAllPstnList(@Body ReqBody2.InnerBody body);

    /**
     * 领取免广告
     */
    @POST("/cpsApi/vdcs/servlet/receiveAdFree/receive")
    Observable<Receive> receive(@Body ReqBody2.InnerBody body);

    /**
     * 查询免广告领取状态
     */
    @POST("/cpsApi/vdcs/servlet/receiveAdFree/getUserStatus")
    Observable<GetUserStatus> getUserStatus(@Body ReqBody2.InnerBody body);

    /**
     * 广告开启状态
     */
    @POST("/cpsApi/vdcs/servlet/appAdOpenStatus")
    Observable<AppAdOpenStatus> getAppAdOpenStatus(@Body ReqBody2.InnerBody body);

    /**
     * 查询住户可用的开门密码
     */
    @POST("/cpsApi/openDoor/getAuthcode")
    Observable<AuthcodeBean> getAuthcode(@Body ReqBody4.InnerBody body);

    /**
     * 按钮展示
     */
    @POST("/cpsApi/openDoor/queryDoorBtnDataCache")
    Observable<QueryDoorBtnDataCache> queryDoorBtnDataCache(@Body ReqBody2.InnerBody body);

    /**
     * The path is /cpsApi/openDoor/DoorBtnDataCache, not the queryDoorBtnDataCache path; Retrofit
     * sends the string exactly as written, so its case must match what the server expects.
     */
    @POST("/cpsApi/openDoor/DoorBtnDataCache")
    Observable<DoorBtnDataCache> updateDoorBtnDataCache(@Body ReqBody2.InnerBody body);

    /**
     * The region, building, unit and room lookups each post ReqBody2 to /cpsApi/vdcs/servlet, and
     * each emits its own response class.
     */
    @POST("/cpsApi/vdcs/servlet/queryTygRegion")
    Observable<QueryTygRegion> queryTygRegion(@Body ReqBody2.InnerBody body);

    /**
     * Takes the same body type as queryTygRegion and emits QueryTygBuilding.
     */
    @POST("/cpsApi/vdcs/servlet/queryTygBuilding")
    Observable<QueryTygBuilding> queryTygBuilding(@Body ReqBody2.InnerBody body);

    /**
     * Emits QueryTygUnit, under the same prefix as the region and building lookups.
     */
    @POST("/cpsApi/vdcs/servlet/queryTygUnit")
    Observable<QueryTygUnit> queryTygUnit(@Body ReqBody2.InnerBody body);

    /**
     * Emits QueryTygRoom, under the same prefix as the other three lookups.
     */
    @POST("/cpsApi/vdcs/servlet/queryTygRoom")
    Observable<QueryTygRoom> queryTygRoom(@Body ReqBody2.InnerBody body);

    /**
     * Sits under /cpsApi/card rather than the /cpsApi/vdcs/servlet prefix of the four lookups
     * above.
     */
    @POST("/cpsApi/card/queryTygHouseholdList")
    Observable<QueryTygHouseholdList> queryTygHouseholdList(@Body ReqBody2.InnerBody body);

    /**
     * Emits ValidShareOpenAuthStatus, the class also used by validFamilyAuth, validNotDisturbAuth
     * and validShareOpenAuthStatus.
     */
    @POST("/cpsApi/openDoor/validMonitorAuth")
    Observable<ValidShareOpenAuthStatus> validMonitorAuth(@Body ReqBody2.InnerBody body);

    /**
     * Shares its response class with validMonitorAuth and posts to the same /cpsApi/openDoor
     * prefix.
     */
    @POST("/cpsApi/openDoor/validNotDisturbAuth")
    Observable<ValidShareOpenAuthStatus> validNotDisturbAuth(@Body ReqBody2.InnerBody body);

    /**
     * Emits QueryAllFamily; getFamilyList below posts to a separate /tsms path and emits
     * GetFamilyList.
     */
    @POST("/cpsApi/openDoor/queryAllFamily")
    Observable<QueryAllFamily> queryAllFamily(@Body ReqBody2.InnerBody body);

    /**
     * Emits DoorBtnDataCache, not QueryApplyOpenDoorStatus, even though it shares the
     * applyOpenDoor naming.
     */
    @POST("/cpsApi/openDoor/cancelApplyOpenDoor")
    Observable<DoorBtnDataCache> cancelApplyOpenDoor(@Body ReqBody2.InnerBody body);

    /**
     * Emits QueryApplyOpenDoorStatus, its own response class.
     */
    @POST("/cpsApi/openDoor/queryApplyOpenDoorStatus")
    Observable<QueryApplyOpenDoorStatus> queryApplyOpenDoorStatus(@Body ReqBody2.InnerBody body);

    /**
     * Emits ApplyOpenDoorOauth, distinct from the noticeOpenDoorOauth response class.
     */
    @POST("/cpsApi/openDoor/applyOpenDoorOauth")
    Observable<ApplyOpenDoorOauth> applyOpenDoorOauth(@Body ReqBody2.InnerBody body);

    /**
     * The path sits under /cpsApi/mini/pay/tsms, a different prefix from the other
     * /cpsApi/tsms/servlet payment calls.
     */
    @POST("/cpsApi/mini/pay/tsms/getPrepayRequest")
    Observable<GetPrepayRequest> getPrepayRequest(@Body ReqBody2.InnerBody body);

    /**
     * Shares the openDoorPackage prefix with payRecordList and confirmOrder.
     */
    @POST("/cpsApi/tsms/servlet/openDoorPackage/payInfo")
    Observable<PayInfo> payInfo(@Body ReqBody2.InnerBody body);

    /**
     * Emits MyPropertyPoneList, under the /cpsApi/tsms/servlet prefix.
     */
    @POST("/cpsApi/tsms/servlet/myPropertyPoneList")
    Observable<MyPropertyPoneList> myPropertyPoneList(@Body ReqBody2.InnerBody body);

    /**
     * Emits PayRecordList, under the openDoorPackage prefix.
     */
    @POST("/cpsApi/tsms/servlet/openDoorPackage/payRecordList")
    Observable<PayRecordList> payRecordList(@Body ReqBody2.InnerBody body);

    /**
     * Emits QueryShareVisitorHouseholdList, under the /cpsApi/tsms/servlet prefix.
     */
    @POST("/cpsApi/tsms/servlet/queryShareVisitorHouseholdList")
    Observable<QueryShareVisitorHouseholdList> queryShareVisitorHouseholdList(@Body ReqBody2.InnerBody body);

    /**
     * The path nests under the payInfo path, but this is a separate endpoint with its own response
     * class.
     */
    @POST("/cpsApi/tsms/servlet/openDoorPackage/payInfo/getFamilyList")
    Observable<GetFamilyList> getFamilyList(@Body ReqBody2.InnerBody body);

    /**
     * The path starts at /tsms without the /cpsApi prefix that the surrounding tsms calls carry,
     * so it resolves to a different location on the same host.
     */
    @POST("/tsms/servlet/queryBindAddress")
    Observable<QueryBindAddress> queryBindAddress(@Body ReqBody2.InnerBody body);

    /**
     * Shares ValidShareOpenAuthStatus with the openDoor validation calls above.
     */
    @POST("/cpsApi/tsms/servlet/validShareOpenAuthStatus")
    Observable<ValidShareOpenAuthStatus> validShareOpenAuthStatus(@Body ReqBody2.InnerBody body);

    /**
     * Emits ConfirmOrder, under the openDoorPackage prefix.
     */
    @POST("/cpsApi/tsms/servlet/openDoorPackage/confirmOrder")
    Observable<ConfirmOrder> confirmOrder(@Body ReqBody2.InnerBody body);

    /**
     * ReqBody5.InnerBody is used only by the three /adms calls, starting here.
     */
    @POST("/adms/servlet/getThirdAppAdConfig")
    Observable<ThirdAdsConfigBean> getThirdAppAdConfig(@Body ReqBody5.InnerBody body);

    /**
     * Posts ReqBody5 and emits the generic ResponseJson.
     */
    @POST("/adms/servlet/reportThirdAppAdEventLog")
    Observable<ResponseJson> reportThirdAppAdEventLog(@Body ReqBody5.InnerBody body);

    /**
     * The last of the three ReqBody5 calls; it emits SourceList.
     */
    @POST("/adms/servlet/getAppPalyList")
    Observable<SourceList> getAppPalyList(@Body ReqBody5.InnerBody body);

}
