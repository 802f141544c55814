/*
 * Builds Retrofit clients for per-service base URLs and sends fire-and-forget POST requests whose
 * results are written to the static Global fields, SharedPreferences and EventBus events. Each
 * request first resolves a base URL through getServerBaseUrl, which uses the cached server config
 * for the service path or falls back to an address and port held in preferences. It then gets an
 * RxjavaUUMSPost proxy from simplePost and subscribes on the io scheduler with a success consumer
 * and an error consumer. Because there is no observeOn, callbacks run on an io thread;
 * updateUserInfoServlet switches to the UI thread through its Activity before showing toasts.
 * After a login succeeds, saveUserInfo sets Global.isLogin before it starts the follow-up queries,
 * because three of them return early while that flag is false.
 */
package com.galnovo.tygsmart.network;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.galnovo.tygsmart.MerchantApp;
import com.galnovo.tygsmart.constant.Global;
import com.galnovo.tygsmart.db.ServerConfigDAO;
import com.galnovo.tygsmart.network.bean.LoginUser;
import com.galnovo.tygsmart.network.bean.OpenHouseholdListBean;
import com.galnovo.tygsmart.network.bean.UserInfo;
import com.galnovo.tygsmart.network.body.AppUserBaseDataReportBody;
import com.galnovo.tygsmart.network.body.GetAppPalyListBody;
import com.galnovo.tygsmart.network.body.GetAuthcodeBody;
import com.galnovo.tygsmart.network.body.GetThirdAppAdConfigBody;
import com.galnovo.tygsmart.network.body.QueryBindAddressBody;
import com.galnovo.tygsmart.network.body.QueryOpenHouseholdListBody;
import com.galnovo.tygsmart.network.body.ReportThirdAppAdEventLogBody;
import com.galnovo.tygsmart.network.body.ReqBody2;
import com.galnovo.tygsmart.network.body.UpdateUserInfoBody;
import com.galnovo.tygsmart.network.body.UserLoginBody;
import com.galnovo.tygsmart.network.response.AppAdOpenStatus;
import com.galnovo.tygsmart.network.response.AuthcodeBean;
import com.galnovo.tygsmart.network.response.LoginResponseJson;
import com.galnovo.tygsmart.network.response.QueryBindAddress;
import com.galnovo.tygsmart.network.response.QueryOpenHouseholdList;
import com.galnovo.tygsmart.network.response.ResponseJson;
import com.galnovo.tygsmart.network.response.SourceList;
import com.galnovo.tygsmart.network.response.ThirdAdsConfigBean;
import com.galnovo.tygsmart.network.response.UserInfoResponseJson;
import com.galnovo.tygsmart.push.PushController;
import com.galnovo.tygsmart.util.ALLEvents;
import com.galnovo.tygsmart.util.PrefUtils;
import com.galnovo.tygsmart.util.UserSavedUtil;
import com.galnovo.tygsmart.util.dialog.DialogMaker;
import com.galnovo.tygsmart.util.dialog.TipsToast;
import com.galnovo.tygsmart.vdoor.VdoorController;

import de.greenrobot.event.EventBus;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RxjavaRetrofitNetworkUtils {

    /**
     * Shared by every Retrofit instance that simplePost builds, so all services parse and write
     * Date fields with this one pattern.
     */
    private static final Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd hh:mm:ss").create();
    private static final String TAG = "RxjavaRetrofitNetworkUtils";
    /**
     * Built once in the constructor and passed to every Retrofit instance, so all services share
     * its timeouts, logging interceptor and connection pool.
     */
    private OkHttpClient mClient;
    /**
     * Normalized base URL, with its trailing slash, that mRetrofit was built for. It is null until
     * the first simplePost call, so the first call always builds a Retrofit.
     */
    private String mRetrofitBase;
    /**
     * Guards mRetrofitBase and mRetrofit together, so a caller never gets a Retrofit that was
     * built for a different base than the one recorded.
     */
    private Object Lock = new Object();
    /**
     * Only the most recent Retrofit is kept, so alternating calls to different services rebuild it
     * each time the base URL changes.
     */
    private Retrofit mRetrofit;
    /**
     * Fallback host and port in the form "addr:port", written by setBaseURL and read only by
     * getServerBaseUrl.
     */
    private String mBaseURL;

    /**
     * Runs once through the Inner holder. The timeouts are 10 s to connect, 30 s to read and 15 s
     * to write, and BASIC logging records only the request and response lines.
     */
    private RxjavaRetrofitNetworkUtils() {
        mClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)
                .addInterceptor(new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BASIC))
                .build();
    }

    /**
     * Holder idiom: Inner is initialized on the first call, and JVM class initialization
     * guarantees that exactly one instance is created, even across threads.
     */
    public static RxjavaRetrofitNetworkUtils getInstance() {
        return Inner.NET;
    }

    public RxjavaUUMSPost simplePost(String baseUrl) {
        Retrofit retrofit;
        synchronized (Lock) {
            // The URL is normalized before the comparison, so the same base with or without a
            // trailing slash does not force a rebuild.
            String tempRetrofitBase = toRetrofit2Url(baseUrl);
            if (!tempRetrofitBase.equals(mRetrofitBase)) {
                mRetrofitBase = tempRetrofitBase;
                mRetrofit = new Retrofit.Builder()
                        .baseUrl(toRetrofit2Url(baseUrl))
                        .addConverterFactory(GsonConverterFactory.create(gson))
                        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                        .client(mClient).build();
            }
            // Copied while the lock is held so the proxy below is created from a consistent
            // instance, even if another thread swaps mRetrofit right after the lock is released.
            retrofit = mRetrofit;
        }

        // Retrofit.create builds a dynamic proxy over the interface on every call, outside the
        // lock, so the proxy is never cached here.
        return retrofit.create(RxjavaUUMSPost.class);
    }

    public String getServerBaseUrl(String urlKey){
        String key = urlKey.substring(1) + "_server", ret = ServerConfigDAO.getCachedConfig(key);

        if (null == ret) {//未获取访问的地址
            // A missing "/uums" entry is not logged as an error; every other missing key is logged
            // together with the key it looked up.
            if (!"/uums".equals(urlKey)) {
                Log.e(TAG, "\u83b7\u53d6\u670d\u52a1\u5668\u5730\u5740\u5931\u8d25key:" + key);
            }
            // Re-reads the address and port from preferences on every fallback, so a changed
            // server setting takes effect on the next request without a restart.
            setBaseURL(PrefUtils.getString(MerchantApp.getInstance(), "pref_server_address", "http://api.example"),
                    PrefUtils.getInt(MerchantApp.getInstance(), "pref_server_port", 80)
            );
            ret = mBaseURL + urlKey + "/";
        }
        return ret;
    }

    /**
     * Concatenates without validation, so addr must already carry its scheme. The port is always
     * appended, even the default 80.
     */
    public void setBaseURL(String addr, int port) {
        mBaseURL = addr + ":" + port;
    }

    public static String toRetrofit2Url(String url) {
        if (null == url) {
            return "";
        } else {
            return url.endsWith("/") ? url : url + "/";
        }
    }

    /**
     * Holder class; its static field is initialized only when getInstance first touches it.
     */
    private static class Inner {
        private static RxjavaRetrofitNetworkUtils NET = new RxjavaRetrofitNetworkUtils();
    }

    /**
     * 动态获取websocket地址
     */
    public String getWsserverUrl() {
        return toURLDirectly("/htmlvdcs", "/wsserver").replace("https", "wss");
    }

    /**
     * Drops the first character of path on the assumption that it is '/' and that the base already
     * ends in '/'. The fallback base always does; a cached config value is concatenated as stored.
     */
    public String toURLDirectly(String urlKey, String path) {
        return getServerBaseUrl(urlKey) + path.substring(1);
    }

    /**
     * 登录
     *
     * @param user       账号
     * @param psw        密码
     * @param tokencode  验证码
     */
    public static void login(final String user, final String psw, String tokencode) {

        // Device token saved under this preference key, or empty if none was ever stored; the
        // server receives it as the last-login device token.
        String lastLoginDeviceToken = PrefUtils.getString(MerchantApp.getInstance(), "shareperference_id_key", "");
        UserLoginBody userLoginBody = new UserLoginBody();
        userLoginBody.setAccount(user);
        userLoginBody.setPassword(psw);
        // Fixed client identifier sent with every login from this app.
        userLoginBody.setClientCode("tyg_u");
        // Maps PushController.manufacturer to an OS code with a nested ternary. Three recognized
        // manufacturer strings map to "2", "3" and "5"; any other value, including null, falls
        // through to "4", because equals is called on the string literal.
        userLoginBody.setLastLoginOs("xiaomi".equals(PushController.manufacturer)?"2"
                :"huawei".equals(PushController.manufacturer)?"3"
                :"honor".equals(PushController.manufacturer)?"5":"4");//1IOS，2小米，3华为，4其他，5荣耀
        // Sent as "1" on every login, together with the verification code placed in the
        // change-device SMS field below.
        userLoginBody.setChangeDeviceValidate("1");
        userLoginBody.setLastLoginDeviceToken(lastLoginDeviceToken);
        userLoginBody.setDeviceUniqueId(Global.oaid);

        // The caller's verification code goes into the change-device SMS field; no other field
        // carries it.
        userLoginBody.setChangeDeviceSmsCode(tokencode);
        // Login goes to the "/uums" service, whose missing config is the one case getServerBaseUrl
        // does not log.
        String baseUrl = RxjavaRetrofitNetworkUtils.getInstance().getServerBaseUrl("/uums");
        RxjavaRetrofitNetworkUtils.getInstance()
                .simplePost(baseUrl)
                .userLoginServlet(userLoginBody.createBody())
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<LoginResponseJson>() {
                    @Override
                    public void accept(LoginResponseJson responseJson) {
                        // A null emission is ignored, so neither success nor failure is reported
                        // for it.
                        if (null == responseJson) {
                            return;
                        }

                        // Both checks must pass before user data is saved. A response that is ok()
                        // but has a non-zero code does nothing at all, not even a log line.
                        if (responseJson.ok()) {
                            if (responseJson.getCodeInt() == 0) {
                                saveUserInfo(user, psw, responseJson);
                            }

                        } else {
                            // Only the non-ok case is logged, with the server's result value; no
                            // event or callback tells the caller that the login failed.
                            Log.e(TAG, String.format("\u670d\u52a1\u5668\u8fd4\u56de\u9519\u8bef result=%d", responseJson.getResult()));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // Network and parse errors are only logged and printed; the caller of
                        // login gets no signal.
                        Log.e(TAG, "\u63a5\u53e3\u54cd\u5e94\u5f02\u5e38");
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * Persists the session and then starts the post-login queries. The order matters:
     * Global.isLogin must be true before getQueryOpenHouseholdList, getAppAdOpenStatus and
     * queryBindAddress run, or each of them returns immediately.
     */
    public static void saveUserInfo(String user, String psw, LoginResponseJson responseJson){
        // Marks auto-login in preferences. The ad request methods later read this same flag to
        // decide whether to send the user's phone.
        PrefUtils.putBoolean(MerchantApp.getInstance(), "AUTO_LOGIN", true);
        // The token goes both into memory for the current process and into preferences so it
        // survives a restart.
        Global.getToken = responseJson.getToken();
        PrefUtils.putString(MerchantApp.getInstance(), "UUMSToken", responseJson.getToken());
        Global.isLogin = true;

        // A new LoginUser replaces any previous one. The login name is stored as both the account
        // and the phone, matching the PHONE preference written below.
        Global.sLoginUser = new LoginUser();
        Global.sLoginUser.setAccount(user);
        Global.sLoginUser.setPhone(user);
        Global.sLoginUser.setUserAccount(responseJson.getUserAccount());
        Global.sLoginUser.setPassword(psw);
        // Called only after Global.sLoginUser has been fully filled in with account, phone, user
        // account and password.
        com.galnovo.tygsmart.account.UserSession.sync();
        PrefUtils.putString(MerchantApp.getInstance(), "ACCOUNT", user);
        PrefUtils.putString(MerchantApp.getInstance(), "PASSWORD", psw);
        PrefUtils.putString(MerchantApp.getInstance(), "USER_ACCOUNT", responseJson.getUserAccount());
        //用户账号登录成功后保存ACCOUNT,PHONE,USER_ACCOUNT
        PrefUtils.putString(MerchantApp.getInstance(), "PHONE", user);//手机号登录account与phone相同

        //登录成功后将用户账号密码保存到账号列表
        UserSavedUtil.addUserAccount(MerchantApp.getInstance(), Global.sLoginUser);

        //查询开门列表
        getQueryOpenHouseholdList();
        // Each call subscribes on its own and returns at once, so these requests run concurrently
        // and their responses can arrive in any order.
        getAppAdOpenStatus();
        //地址绑定
        queryBindAddress();
        //查询用户信息
        searchUserInfoServlet();

    }

    /**
     * Flattens the area/room tree from the response into one OpenHouseholdListBean per room, each
     * tagged with its area's name and organization sequence. For example, two areas with 3 and 1
     * rooms yield 4 beans.
     */
    public static void getQueryOpenHouseholdList(){
        if (!Global.isLogin){
            return;
        }
        QueryOpenHouseholdListBody openHouseholdListBody = new QueryOpenHouseholdListBody();
        // Requests type "1"; the inline comment names the device parameter that type refers to.
        openHouseholdListBody.setType("1");//1:门口机  设备access.doorHead.param 2:扫码访客机 vdoor.visitHead.param
        // An empty open code is sent.
        openHouseholdListBody.setOpenCode("");
        // This query and the ad-status and auth-code requests all resolve the "/cpsApi" service.
        String baseUrl = RxjavaRetrofitNetworkUtils.getInstance().getServerBaseUrl("/cpsApi");
        RxjavaRetrofitNetworkUtils.getInstance()
                .simplePost(baseUrl)
                .getQueryOpenHouseholdList(openHouseholdListBody.createBody())
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<QueryOpenHouseholdList>() {
                    @Override
                    public void accept(QueryOpenHouseholdList response) {
                        if (null == response) {
                            return;
                        }
                        String code = response.getCode();
                        // Built fresh for each response, so rooms from an earlier response never
                        // carry over into the new list.
                        List<OpenHouseholdListBean> openHouseholdListBeans = new ArrayList<>();
                        // Only code "0" updates state; any other code keeps the previous
                        // Global.openHouseholdList and posts no event.
                        if (code.equals("0")){
                            // Each area contributes one bean per entry in its room list; an area
                            // with an empty room list adds nothing.
                            List<QueryOpenHouseholdList.Area> areas = response.getData().getAreaList();
                            for (int i = 0; i < areas.size(); i++){
                                QueryOpenHouseholdList.Area openHouseholdArea = areas.get(i);
                                String areaName = openHouseholdArea.getAreaName();
                                String seq = openHouseholdArea.getOrganizationSeq();
                                for (int j = 0; j < openHouseholdArea.getList().size(); j++){
                                    OpenHouseholdListBean openHouseholdListBean = new OpenHouseholdListBean();
                                    openHouseholdListBean.setAreaName(areaName);
                                    openHouseholdListBean.setOrganizationSeq(seq);
                                    QueryOpenHouseholdList.AreaRoom areaRoom = openHouseholdArea.getList().get(j);
                                    openHouseholdListBean.setAreaRoom(areaRoom);
                                    openHouseholdListBeans.add(openHouseholdListBean);
                                }
                            }
                            // The whole list is replaced in one assignment from the io thread, so
                            // readers see either the old list or the complete new one.
                            Global.openHouseholdList = openHouseholdListBeans;
                            // Writes a default organization only when none is stored yet, using
                            // the first room's area. A sequence the user chose earlier is kept
                            // across later logins.
                            if (Global.openHouseholdList.size() > 0 &&
                                    TextUtils.isEmpty(PrefUtils.getString(MerchantApp.getInstance(),
                                            "tyg_organizationSeq",""))) {//如果第一次登录，存储地址编号为list中第一个
                                PrefUtils.putString(MerchantApp.getInstance(), "tyg_organizationSeq",
                                        Global.openHouseholdList.get(0).getOrganizationSeq());
                            }
                            // Posted after every code-"0" response, even when the list came back
                            // empty, so the open-door UI refreshes to match.
                            EventBus.getDefault().post(new ALLEvents.TygRefreshOpenDoorUi());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        Log.e(TAG, "\u63a5\u53e3\u54cd\u5e94\u5f02\u5e38");
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * Maps openStatus "0" to showing the ad and "1" to hiding it, updating Global.isShowAd and the
     * matching preference together. Any other value, or a non-"0" code, leaves both unchanged.
     */
    public static void getAppAdOpenStatus(){
        if (!Global.isLogin){
            return;
        }
        String baseUrl = RxjavaRetrofitNetworkUtils.getInstance().getServerBaseUrl("/cpsApi");
        RxjavaRetrofitNetworkUtils.getInstance()
                .simplePost(baseUrl)
                .getAppAdOpenStatus(new ReqBody2().createBody())
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<AppAdOpenStatus>() {
                    @Override
                    public void accept(AppAdOpenStatus response) {
                        if (null == response) {
                            return;
                        }
                        String code = response.getCode();
                        if (code.equals("0")){
                            if (response.getData().getOpenStatus().equals("0")) {//开关开启，开门后显示启动页，  本地启动页开关为开启状态
                                Global.isShowAd = true;
                                PrefUtils.putBoolean(MerchantApp.getInstance(), "tyg_isshow_ad", true);
                            } else if (response.getData().getOpenStatus().equals("1")) {// 0-开启；1-关闭
                                Global.isShowAd = false;
                                PrefUtils.putBoolean(MerchantApp.getInstance(), "tyg_isshow_ad", false);
                            }
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        Log.e(TAG, "\u63a5\u53e3\u54cd\u5e94\u5f02\u5e38");
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * Reads the account and registered account from preferences, using Global.sLoginUser's fields
     * as defaults. Those getters are evaluated as arguments even when the preferences hold values,
     * so Global.sLoginUser must be non-null here.
     */
    public static void queryBindAddress() {
        if (!Global.isLogin) {
            return;
        }

        String userAccount = PrefUtils.getString(MerchantApp.getInstance(), "ACCOUNT", Global.sLoginUser.getAccount());
        String registerAccount = PrefUtils.getString(MerchantApp.getInstance(), "USER_ACCOUNT", Global.sLoginUser.getUserAccount());
        QueryBindAddressBody queryBindAddressBody = new QueryBindAddressBody();
        queryBindAddressBody.setUserAccount(userAccount);
        queryBindAddressBody.setRegisterAccount(registerAccount);

        // Bound-address lookup uses the "/tsms" service.
        String baseUrl = RxjavaRetrofitNetworkUtils.getInstance().getServerBaseUrl("/tsms");
        RxjavaRetrofitNetworkUtils.getInstance()
                .simplePost(baseUrl)
                .queryBindAddress(queryBindAddressBody.createBody())
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<QueryBindAddress>() {
                    @Override
                    public void accept(QueryBindAddress response) {
                        if (null == response) {
                            return;
                        }
                        if (response.ok()) {
                            // The guidance URL is stored before the response is passed on, so it
                            // is already in preferences when VdoorController handles the response.
                            PrefUtils.putString(MerchantApp.getInstance(), "guidanceUrl", response.getGuidanceUrl());
                            VdoorController.handleQueryBindAddressRsp(response, false);
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        Log.e(TAG, "\u63a5\u53e3\u54cd\u5e94\u5f02\u5e38");
                        throwable.printStackTrace();
                    }
                });

    }
    /**
     * On code "0", stores the code in Global.authcode and then posts GetAuthcode(true); any other
     * code posts GetAuthcode(false). A null response or a transport error posts nothing, so
     * listeners may never receive an event.
     */
    public static void getAuthcode(String mobile){
        if (!Global.isLogin) {
            return;
        }
        GetAuthcodeBody getAuthcodeBody = new GetAuthcodeBody();
        getAuthcodeBody.setMobile(mobile);

        String baseUrl = RxjavaRetrofitNetworkUtils.getInstance().getServerBaseUrl("/cpsApi");
        RxjavaRetrofitNetworkUtils.getInstance()
                .simplePost(baseUrl)
                .getAuthcode(getAuthcodeBody.createBody())
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<AuthcodeBean>() {
                    @Override
                    public void accept(AuthcodeBean response) {
                        if (null == response) {
                            return;
                        }
                        // The code is compared as a string, so a numeric 0 from the server must
                        // arrive as "0" to count as success.
                        if (response.getCode().equals("0")){
                            Global.authcode = response.getData().getData();
                            EventBus.getDefault().post(new ALLEvents.GetAuthcode(true));
                        }else {
                            EventBus.getDefault().post(new ALLEvents.GetAuthcode(false));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        Log.e(TAG, "\u63a5\u53e3\u54cd\u5e94\u5f02\u5e38");
                        throwable.printStackTrace();
                    }
                });

    }

    /**
     * 获取第三方广告参数
     */
    public void getThirdAppAdConfig() {
        // Backfills missing phone and user account from preferences before building the request.
        // This requires Global.sLoginUser to be non-null, which is not checked here.
        Log.e("AD_FLOW", "[AdConfig] start request ad config");
        if (TextUtils.isEmpty(Global.sLoginUser.getPhone())) {
            Global.sLoginUser.setPhone(PrefUtils.getString(
                    MerchantApp.getInstance(), "PHONE", ""));
        }
        if (TextUtils.isEmpty(Global.sLoginUser.getUserAccount())) {
            Global.sLoginUser.setUserAccount(PrefUtils.getString(
                    MerchantApp.getInstance(), "USER_ACCOUNT", ""));
        }
        String phone = Global.sLoginUser.getPhone();
        // An empty phone or "ANONYMOUS" becomes "anonymous"; that value is sent only when the
        // AUTO_LOGIN flag is set.
        if (TextUtils.isEmpty(phone) || phone.equals("ANONYMOUS")) {
            phone = "anonymous";//匿名上传
        }

        GetThirdAppAdConfigBody getThirdAppAdConfigBody = new GetThirdAppAdConfigBody();
        // The organization comes from Global.getCurrentOrganSeqMaybeEmpty and may be empty; this
        // method adds no check of its own.
        getThirdAppAdConfigBody.setOrganizationSeq(Global.getCurrentOrganSeqMaybeEmpty());
        getThirdAppAdConfigBody.setOs("2");//1 ios ;2 android
        getThirdAppAdConfigBody.setDataVersion("19.0");

        // AUTO_LOGIN, set by saveUserInfo, decides whether the account is sent. When it is set and
        // the phone is P, the request carries P; otherwise it carries an empty account.
        boolean isLogin = PrefUtils.getBoolean(MerchantApp.getInstance(), "AUTO_LOGIN", false);
        String userAccount = isLogin ? phone : "";
        if (isLogin) {
            getThirdAppAdConfigBody.setUserAccount(userAccount);
        } else {
            getThirdAppAdConfigBody.setUserAccount("");
        }
        Log.e("AD_FLOW", "[AdConfig] request params: dataVersion=19.0"
                + ", organizationSeq=" + Global.getCurrentOrganSeqMaybeEmpty()
                + ", userAccount=" + (isLogin ? userAccount : ""));
        String baseUrl = RxjavaRetrofitNetworkUtils.getInstance().getServerBaseUrl("/adms");
        RxjavaRetrofitNetworkUtils.getInstance()
                .simplePost(baseUrl)
                .getThirdAppAdConfig(getThirdAppAdConfigBody.createBody())
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<ThirdAdsConfigBean>() {
                    @Override
                    public void accept(ThirdAdsConfigBean response) {
                        // Hides the progress dialog first on every success path, including the
                        // null case; the error consumer also hides it, so any dialog shown before
                        // the call is dismissed either way.
                        DialogMaker.hidProgress();
                        if (response == null) {
                            Log.e("AD_FLOW", "[AdConfig] response is null");
                            return;
                        }
                        // Only result 0 is accepted; any other result leaves the stored ad config
                        // untouched and is not logged.
                        if (response != null && 0 == response.getResult()) {
                            Log.e("AD_FLOW", "[AdConfig] success: thirdAd=" + response.thirdAd
                                    + ", startAdSlot=" + response.startAdSlot
                                    + ", startAdCfg=" + response.startAdCfg
                                    + ", wuganOnoff=" + response.wuganOnoff
                                    + ", areaAdCloseConfig=" + response.areaAdCloseConfig);
                            // All four values are saved to preferences. Only the wugan switch and
                            // the area-close config are also mirrored into Global; the ad type and
                            // start slot live only in preferences.
                            PrefUtils.putInt(MerchantApp.getInstance(), "sp_third_ads_type_config", response.thirdAd);
                            PrefUtils.putString(MerchantApp.getInstance(), "sp_third_ads_code_id", response.startAdSlot);
                            PrefUtils.putInt(MerchantApp.getInstance(), "sp_wugan_switch", response.wuganOnoff);
                            PrefUtils.putInt(MerchantApp.getInstance(), "sp_areaAdCloseConfig", response.areaAdCloseConfig);
                            Global.wuganSwitch = response.wuganOnoff;
                            Global.areaAdCloseConfig = response.areaAdCloseConfig;

                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        Log.e("AD_FLOW", "[AdConfig] request exception: " + throwable.getMessage());
                        throwable.printStackTrace();
                        DialogMaker.hidProgress();
                    }
                });
    }

    /**
     * 获取启动阶段广告列表
     */
    public void downloadAdvs() {
        // Requests position "002", the start-up slot, with third-party ads included; the account
        // rule is the same as in getThirdAppAdConfig.
        Log.e("AD_FLOW", "[downloadAdvs] start request ad list");
        if (TextUtils.isEmpty(Global.sLoginUser.getPhone())) {
            Global.sLoginUser.setPhone(PrefUtils.getString(
                    MerchantApp.getInstance(), "PHONE", ""));
        }
        String phone = Global.sLoginUser.getPhone();
        GetAppPalyListBody getAppPalyListBody = new GetAppPalyListBody();
        getAppPalyListBody.setPosionCode("002");//002 启动阶段
        getAppPalyListBody.setOrganizationSeq(Global.getCurrentOrganSeqMaybeEmpty());
        getAppPalyListBody.setOs("2");//1 ios ;2 android
        getAppPalyListBody.setDataVersion("19.0");
        getAppPalyListBody.setLoadThirdAd("1");

        // Same AUTO_LOGIN rule as the ad-config request: the phone is sent only when the flag is
        // set. Unlike there, an empty phone is not replaced with "anonymous".
        boolean isLogin = PrefUtils.getBoolean(MerchantApp.getInstance(), "AUTO_LOGIN", false);
        String userAccount = isLogin ? phone : "";
        if (isLogin) {
            getAppPalyListBody.setUserAccount(userAccount);
        } else {
            getAppPalyListBody.setUserAccount("");
        }
        Log.e("AD_FLOW", "[downloadAdvs] request params: dataVersion=19.0"
                + ", posionCode=002"
                + ", organizationSeq=" + Global.getCurrentOrganSeqMaybeEmpty());
        String baseUrl = RxjavaRetrofitNetworkUtils.getInstance().getServerBaseUrl("/adms");
        RxjavaRetrofitNetworkUtils.getInstance()
                .simplePost(baseUrl)
                .getAppPalyList(getAppPalyListBody.createBody())
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<SourceList>() {
                    @Override
                    public void accept(SourceList response) {
                        DialogMaker.hidProgress();
                        if (response == null) {
                            Log.e("AD_FLOW", "[downloadAdvs] response is null");
                            return;
                        }
                        if (response.ok()) {
                            // On an ok() response Global.sourceBeanList is replaced, even by an
                            // empty list, before the list is logged.
                            Global.sourceBeanList = response.getSourceList();
                            Log.e("AD_FLOW", "[downloadAdvs] success: count=" + response.getSourceList().size());
                            for (int i = 0; i < response.getSourceList().size(); i++) {
                                SourceList.SourceBean bean = response.getSourceList().get(i);
                                Log.e("AD_FLOW", "[downloadAdvs] source[" + i + "]: thirdAd=" + bean.getThirdAd()
                                        + ", thirdAdSlot=" + bean.getThirdAdSlot()
                                        + ", posionCode=" + bean.getPosionCode());
                            }
                            // The screen slot comes only from the first entry. The refresh event
                            // is posted only when at least one entry exists, even if that first
                            // entry is null.
                            if (response.getSourceList().size() > 0) {
                                SourceList.SourceBean sourceBean = response.getSourceList().get(0);
                                if (null != sourceBean) {
                                    // Kept both in Global and in preferences, so the slot is
                                    // available in this session and after a restart.
                                    Global.screenAdSlot = sourceBean.getThirdAdSlot();
                                    PrefUtils.putString(MerchantApp.getInstance(),
                                            "screen_ad_slot", Global.screenAdSlot);
                                }
                                EventBus.getDefault().post(new ALLEvents.TygRefreshScreen());
                            }
                        } else {
                            Log.e("AD_FLOW", "[downloadAdvs] response failed: result=" + response.getResult());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        Log.e("AD_FLOW", "[downloadAdvs] request exception: " + throwable.getMessage());
                        Log.e(TAG, "\u63a5\u53e3\u54cd\u5e94\u5f02\u5e38");
                        throwable.printStackTrace();
                        DialogMaker.hidProgress();
                    }
                });
    }

    /**
     * Same request shape as downloadAdvs but for position "003", the reward-video slot. It saves
     * only the first entry's ad type and slot to preferences and does not touch
     * Global.sourceBeanList or post an event.
     */
    public void getRewardVideoAdCodeId() {
        if (TextUtils.isEmpty(Global.sLoginUser.getPhone())) {
            Global.sLoginUser.setPhone(PrefUtils.getString(
                    MerchantApp.getInstance(), "PHONE", ""));
        }
        String phone = Global.sLoginUser.getPhone();
        GetAppPalyListBody getAppPalyListBody = new GetAppPalyListBody();
        getAppPalyListBody.setPosionCode("003");//003 激励视频
        getAppPalyListBody.setOrganizationSeq(Global.getCurrentOrganSeqMaybeEmpty());
        getAppPalyListBody.setOs("2");//1 ios ;2 android
        getAppPalyListBody.setDataVersion("19.0");
        getAppPalyListBody.setLoadThirdAd("1");

        boolean isLogin = PrefUtils.getBoolean(MerchantApp.getInstance(), "AUTO_LOGIN", false);
        String userAccount = isLogin ? phone : "";
        if (isLogin) {
            getAppPalyListBody.setUserAccount(userAccount);
        } else {
            getAppPalyListBody.setUserAccount("");
        }
        String baseUrl = RxjavaRetrofitNetworkUtils.getInstance().getServerBaseUrl("/adms");
        RxjavaRetrofitNetworkUtils.getInstance()
                .simplePost(baseUrl)
                .getAppPalyList(getAppPalyListBody.createBody())
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<SourceList>() {
                    @Override
                    public void accept(SourceList response) {
                        DialogMaker.hidProgress();
                        if (null == response) {
                            return;
                        }
                        if (response.ok()) {
                            Log.e(TAG, response.getSourceList().size() + ", " + response.getSourceList().toString());
                            if (response.getSourceList().size() > 0) {
                                SourceList.SourceBean sourceBean = response.getSourceList().get(0);
                                if (null != sourceBean) {
                                    // Saved only on an ok() response with a non-null first entry;
                                    // otherwise the stored reward-video config stays as it was.
                                    PrefUtils.putInt(MerchantApp.getInstance(), "reward_video_ad_config", sourceBean.getThirdAd());
                                    PrefUtils.putString(MerchantApp.getInstance(), "reward_video_ad_code_id", sourceBean.getThirdAdSlot());
                                }
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        Log.e(TAG, "\u63a5\u53e3\u54cd\u5e94\u5f02\u5e38");
                        throwable.printStackTrace();
                        DialogMaker.hidProgress();
                    }
                });
    }

    /**
     * 上报用户广告点击和广告观看事件日志
     *
     * @param thirdAd          广告类型
     * @param count            广告展示次数
     * @param type             事件类型
     * @param panelHouseNumber 组织机构编号
     * @param posionCode       广告位置代码:002-启动阶段，003-激励视频
     * @param frameNum         操作结果对应的序号
     * @param errorCode        第三方的错误码
     * @param adCode           广告编码
     * @param adId             广告ID
     */
    public void reportThirdAppAdEventLog(int thirdAd, int count, int type, String panelHouseNumber,
                                         String posionCode, int frameNum, String errorCode, String adCode, String adId) {

        // Taken from the PHONE preference written at login, or empty if no login ever stored it.
        String mobile = PrefUtils.getString(MerchantApp.getInstance(), "PHONE", "");
        ReportThirdAppAdEventLogBody reportThirdAppAdEventLogBody = new ReportThirdAppAdEventLogBody();
        // The integer parameters are sent as decimal strings through concatenation: thirdAd 3
        // becomes "3", and count, type and frameNum are handled the same way.
        reportThirdAppAdEventLogBody.setThirdAd(thirdAd+"");//广告类型
        reportThirdAppAdEventLogBody.setCount(count+"");//广告展示次数
        reportThirdAppAdEventLogBody.setType(type+"");//事件类型
        reportThirdAppAdEventLogBody.setOrganizationSeq(panelHouseNumber);
        reportThirdAppAdEventLogBody.setPosionCode(posionCode);//广告位置代码
        reportThirdAppAdEventLogBody.setFrameNum(frameNum+"");//操作结果对应的序号
        reportThirdAppAdEventLogBody.setErrorCode(errorCode);//第三方的错误码
        reportThirdAppAdEventLogBody.setClientType("2");//2安卓
        reportThirdAppAdEventLogBody.setAdCode(adCode);//广告编码
        reportThirdAppAdEventLogBody.setAdId(adId);//广告ID
        reportThirdAppAdEventLogBody.setMobile(mobile);//登录账号
        reportThirdAppAdEventLogBody.setAppVersion(MerchantApp.getInstance().getVersion());//App版本号
        // Stamped at minute precision with the 24-hour clock in the device's default time zone.
        reportThirdAppAdEventLogBody.setReportTime(getTime(System.currentTimeMillis()));//上报时间
        // Event logs go to the same "/adms" service as the ad requests.
        String baseUrl = RxjavaRetrofitNetworkUtils.getInstance().getServerBaseUrl("/adms");
        RxjavaRetrofitNetworkUtils.getInstance()
                .simplePost(baseUrl)
                .reportThirdAppAdEventLog(reportThirdAppAdEventLogBody.createBody())
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<ResponseJson>() {
                    @Override
                    public void accept(ResponseJson response) {
                        DialogMaker.hidProgress();
                        if (response == null) {
                            return;
                        }
                        // Success and failure end the same way here: only the progress dialog is
                        // hidden, and nothing is retried or reported.
                        response.ok();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        Log.e(TAG, "\u63a5\u53e3\u54cd\u5e94\u5f02\u5e38");
                        throwable.printStackTrace();
                        DialogMaker.hidProgress();
                    }
                });
    }

    /**
     * A new formatter is made on each call. The pattern uses HH, so 2:05 PM is formatted as
     * "14:05" at the end of the string.
     */
    private static String getTime(long timeMillis) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date date = new Date(timeMillis);
        return sdf.format(date);
    }

    /**
     * Sends the caller's values unchanged to the "/tygBigData" service, with appType fixed at "1"
     * and the app version added. The longitude argument goes into the body's setLogitude field.
     */
    public void appUserBaseDataReport(String operEventType, String useTime, String organizationSeq,
                                      String userAccount, String mobile, String userType,
                                      String userPtType, String longitude, String latitude) {
        AppUserBaseDataReportBody appUserBaseDataReportBody = new AppUserBaseDataReportBody();
        appUserBaseDataReportBody.setOperEventType(operEventType);
        appUserBaseDataReportBody.setUseTime(useTime);
        appUserBaseDataReportBody.setOrganizationSeq(organizationSeq);
        appUserBaseDataReportBody.setUserAccount(userAccount);
        appUserBaseDataReportBody.setMobile(mobile);
        appUserBaseDataReportBody.setUserType(userType);
        appUserBaseDataReportBody.setAppType("1");
        appUserBaseDataReportBody.setUserPtType(userPtType);
        appUserBaseDataReportBody.setLogitude(longitude);
        appUserBaseDataReportBody.setLatitude(latitude);
        appUserBaseDataReportBody.setAppVersion(MerchantApp.getInstance().getVersion());

        String baseUrl = RxjavaRetrofitNetworkUtils.getInstance().getServerBaseUrl("/tygBigData");
        RxjavaRetrofitNetworkUtils.getInstance()
                .simplePost(baseUrl)
                .appUserBaseDataReport(appUserBaseDataReportBody.createBody())
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<ResponseJson>() {
                    @Override
                    public void accept(ResponseJson responseJson) {
                        // The outcome is not acted on; only the progress dialog is hidden,
                        // matching the ad event report.
                        DialogMaker.hidProgress();
                        if (null == responseJson) {
                            return;
                        }
                        responseJson.ok();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        Log.e(TAG, "\u63a5\u53e3\u54cd\u5e94\u5f02\u5e38");
                        throwable.printStackTrace();
                        DialogMaker.hidProgress();
                    }
                });
    }

    /**
     * Unlike the first three post-login queries, this one has no isLogin check, so it sends a
     * request whenever it is called.
     */
    public static void searchUserInfoServlet(){
        String baseUrl = RxjavaRetrofitNetworkUtils.getInstance().getServerBaseUrl("/uums");
        RxjavaRetrofitNetworkUtils.getInstance()
                .simplePost(baseUrl)
                .searchUserInfoServlet(new ReqBody2().createBody())
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<UserInfoResponseJson>() {
                    @Override
                    public void accept(UserInfoResponseJson responseJson) {
                        if (null == responseJson) {
                            return;
                        }

                        // Global.userInfo is replaced, and TygUpdateUserInfo posted, only when the
                        // response is ok() and carries a non-empty user name. Other responses keep
                        // the previous info.
                        if (responseJson.ok() && !TextUtils.isEmpty(responseJson.getObj().getUserName())) {
                            Global.userInfo = new UserInfo(responseJson.getObj());
                            EventBus.getDefault().post(new ALLEvents.TygUpdateUserInfo());
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        Log.e(TAG, "\u63a5\u53e3\u54cd\u5e94\u5f02\u5e38");
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * Sends the caller's body to "/uums". Both server failure and transport errors show a failure
     * toast, so activity must be non-null when the response or error arrives.
     */
    public static void updateUserInfoServlet(Activity activity,UpdateUserInfoBody body){
        String baseUrl = RxjavaRetrofitNetworkUtils.getInstance().getServerBaseUrl("/uums");
        RxjavaRetrofitNetworkUtils.getInstance()
                .simplePost(baseUrl)
                .updateUserInfoServlet(body.createBody())
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<ResponseJson>() {
                    @Override
                    public void accept(ResponseJson responseJson) {
                        if (null == responseJson) {
                            return;
                        }
                        // The consumer runs on an io thread, so the toast work is posted to the
                        // activity's UI thread.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (responseJson.ok()){
                                    // Re-fetches the user info so Global.userInfo picks up the
                                    // change and TygUpdateUserInfo is posted once it returns.
                                    searchUserInfoServlet();
                                    TipsToast.showSimpleShort(MerchantApp.getInstance(),"\u66f4\u65b0\u4fe1\u606f\u6210\u529f",Toast.LENGTH_SHORT);
                                }else {
                                    TipsToast.showSimpleShort(MerchantApp.getInstance(),"\u66f4\u65b0\u4fe1\u606f\u5931\u8d25",Toast.LENGTH_SHORT);
                                }
                            }
                        });

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        Log.e(TAG, "\u63a5\u53e3\u54cd\u5e94\u5f02\u5e38");
                        throwable.printStackTrace();
                        // Transport errors are also switched to the UI thread so the failure toast
                        // can be shown.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                TipsToast.showSimpleShort(MerchantApp.getInstance(),"\u66f4\u65b0\u4fe1\u606f\u5931\u8d25",Toast.LENGTH_SHORT);
                            }
                        });
                    }
                });
    }

    /**
     * Only tells the server; local login state such as Global.isLogin and the stored credentials
     * is not cleared here.
     */
    public static void userLogout(){
        String baseUrl = RxjavaRetrofitNetworkUtils.getInstance().getServerBaseUrl("/uums");
        RxjavaRetrofitNetworkUtils.getInstance()
                .simplePost(baseUrl)
                .userLogout(new ReqBody2().createBody())
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<ResponseJson>() {
                    @Override
                    public void accept(ResponseJson responseJson) {
                        if (null == responseJson) {
                            return;
                        }
                        // The outcome is only logged; nothing else depends on it.
                        if (responseJson.ok()) {
                            Log.e(TAG, "\u5df2\u9000\u51fa\u767b\u5f55");
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        Log.e(TAG, "\u63a5\u53e3\u54cd\u5e94\u5f02\u5e38");
                        throwable.printStackTrace();
                    }
                });
    }
}
