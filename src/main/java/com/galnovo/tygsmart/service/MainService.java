/*
 * Runs the login flow inside a started Android service. Each start command picks account, SMS,
 * WeChat or WeChat-bind login from its extras and runs a Bolts task chain that authenticates,
 * saves the credentials and session, then queries bound addresses. The last step of each chain
 * calls onLoginFlowFinished, except after a device-change reply in account login. That method
 * either posts MSG_LOGIN_DONE, so that handleAuthenticated copies server settings, starts XMPP and
 * talkback, restores the selected community and stops the service, or it posts
 * LoginFlowFailedEvent. Failures routed through handleAuthenticateException may schedule a delayed
 * MSG_RETRY_LOGIN with a growing delay, and network changes shorten that delay; the chains, the
 * handler and the static helpers all share the flags such as loggingIn and authenticated.
 */
package com.galnovo.tygsmart.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;

import bolts.Continuation;
import bolts.Task;

import com.almin.retrofitlibrary.callback.HttpResultSubscriber;
import com.galnovo.tygsmart.MerchantApp;
import com.galnovo.tygsmart.account.UserSession;
import com.galnovo.tygsmart.controller.AppManager;
import com.galnovo.tygsmart.controller.AppSettings;
import com.galnovo.tygsmart.controller.NotificationFactory;
import com.galnovo.tygsmart.controller.SessionManager;
import com.galnovo.tygsmart.datasource.repository.MemberPointsRepository;
import com.galnovo.tygsmart.datasource.model.MemberPoints;
import com.galnovo.tygsmart.db.MessageDao;
import com.galnovo.tygsmart.db.ServerConfigDAO;
import com.galnovo.tygsmart.db.entities.Contact;
import com.galnovo.tygsmart.network.bean.LoginUser;
import com.galnovo.tygsmart.network.bean.MyRoom;
import com.galnovo.tygsmart.network.RetrofitManager;
import com.galnovo.tygsmart.network.request.base.RequestModel;
import com.galnovo.tygsmart.receiver.XMPPReceiver;
import com.galnovo.tygsmart.ui.login.WechatBindActivity;
import com.galnovo.tygsmart.ui.widget.ToastUtil;
import com.galnovo.tygsmart.util.AvatarLoader;
import com.galnovo.tygsmart.util.LogUtil;
import com.galnovo.tygsmart.util.LoginUserStore;
import com.galnovo.tygsmart.util.NetworkUtil;
import com.galnovo.tygsmart.util.PasswordUtil;
import com.galnovo.tygsmart.util.PreferenceUtil;
import com.galnovo.tygsmart.util.event.AuthenticatedEvent;
import com.galnovo.tygsmart.util.event.ChangeDeviceEvent;
import com.galnovo.tygsmart.util.event.ClearInputEvent;
import com.galnovo.tygsmart.util.event.ErrorMessageEvent;
import com.galnovo.tygsmart.util.event.LoginErrorEvent;
import com.galnovo.tygsmart.util.event.LoginEvent;
import com.galnovo.tygsmart.util.event.LoginFlowFailedEvent;
import com.galnovo.tygsmart.util.AppEvents.LoginStateChangedEvent;
import com.galnovo.tygsmart.util.event.ProgressDismissEvent;
import com.galnovo.tygsmart.util.share.SocialShareKit;
import com.galnovo.tygsmart.network.response.LoginResponseJson;
import com.galnovo.tygsmart.network.response.QueryBindAddress;
import com.galnovo.tygsmart.network.response.QueryBindAddress.QueryBindAddressInfoListUnit;
import com.galnovo.tygsmart.network.response.QueryBindAddress.QueryBindAddressRoomListUnit;
import com.galnovo.tygsmart.uums.response.ResponseException;
import com.galnovo.tygsmart.uums.response.WxAppLoginAuthRsp;
import com.galnovo.tygsmart.xmpp.XmppChatUtil;
import com.galnovo.tygsmart.vdoor.VdoorController;

import java.util.Iterator;

import de.greenrobot.event.EventBus;
import io.reactivex.schedulers.Schedulers;

/**
 * Registered as a connectivity listener while alive. The running instance is published through the
 * static instance field so that static helpers such as isAuthenticated and halt can reach it.
 */
public class MainService extends LifeCycleService implements XMPPReceiver.ConnectivityListener {

    private static final String TAG = MainService.class.getSimpleName();

    private static Context appContext;

    private Task<Void> loginTask;

    // 指出是否已经请求过登录
    private boolean loginRequested = false;

    /**
     * Message codes for the handler below: MSG_RETRY_LOGIN reruns a login chain, MSG_SHOW_ERROR
     * shows a toast from a Bundle, MSG_AUTH_FAILED logs out and MSG_LOGIN_DONE runs
     * handleAuthenticated.
     */
    private static final int MSG_RETRY_LOGIN = 1;
    private static final int MSG_SHOW_ERROR = 2;
    private static final int MSG_LOGIN_DONE = 3;
    private static final int MSG_AUTH_FAILED = 4;
    /**
     * Cleared from the handler before device-change and auth-failure handling, so a pending
     * message with this code is cancelled at those points.
     */
    private static final int MSG_AUTH_TIMEOUT = 888;
    // 设置默认重连间隔
    private static final int DEFAULT_RETRY_DELAY_SECONDS = 30;
    /**
     * Upper bound for the retry delay. handleAuthenticateException raises retryDelaySeconds by 30
     * per scheduled retry, giving 30, 60, ... 270, 300 seconds, and then 300 for every further
     * retry.
     */
    private static final int MAX_RETRY_DELAY_SECONDS = 300;
    /**
     * Current retry delay in seconds. Only halt and onNetworkChanged (when a retry is pending)
     * reset it to the default; a successful login does not.
     */
    private int retryDelaySeconds = DEFAULT_RETRY_DELAY_SECONDS;

    /**
     * Set in onCreate and cleared in onDestroy. Null means there is no live service, which the
     * static accessors treat as not authenticated and not alive.
     */
    private static MainService instance;

    /**
     * loggingIn makes onStartCommand ignore new starts while a chain runs. The account and SMS
     * chains set it; their final steps, handleAuthenticateException, handleAuthenticateFail and
     * initServerServices clear it.
     */
    boolean loggingIn = false;
    boolean authenticated = false;
    boolean mustAuth = false;
    boolean serviceStopped = false;
    /**
     * authFailed marks rejected credentials so handleAuthenticateException schedules no retry.
     * loginSucceeded lets the account chain's final step skip onLoginFlowFinished after a
     * device-change reply.
     */
    boolean authFailed = false;
    boolean loginSucceeded = false;
    /**
     * account and password hold the credentials that the retry handler reuses for account login.
     * intentAccount and intentPassword keep the raw extras, which the SMS and WeChat retries
     * reuse.
     */
    private String account;
    private String intentAccount;
    private String password;
    private String intentPassword;

    /**
     * Static login-type flags, cleared and set once per start command from the login_type extra.
     * The retry handler reads them later to decide which chain to rerun.
     */
    public static boolean smsLoginFlag;
    public static boolean wechatLoginFlag;
    public static boolean wechatBindFlag;
    static String wechatLoginType = "wechat_login";
    static String wechatBindType = "wechat_bind";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        LogUtil.info(TAG, "onCreate()");
        super.onCreate();
        // On Android O and later the foreground notification with id 2 is posted as soon as the
        // service is created, so it runs in the foreground while logging in.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForeground(2,
                    NotificationFactory.getInstance(this).createForegroundNotification(this));
        }
        instance = this;
        // Joining the static listener list is what makes onNetworkChanged fire; onDestroy removes
        // the service again.
        XMPPReceiver.listeners.add(this);
    }

    @Override
    public void onDestroy() {
        LogUtil.info(TAG, "onDestroy()");
        super.onDestroy();
        ServerConfigDAO.getInstance(this).close();
        XMPPReceiver.listeners.remove(this);
        // Passing null removes every pending message, so no retry or login-done message reaches a
        // destroyed service.
        handler.removeCallbacksAndMessages(null);
        // Once instance is cleared, isAuthenticated returns false and isInstanceAlive reports that
        // no service is running.
        instance = null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Repeated on every start command, not only in onCreate, so each start keeps the
        // foreground notification in place.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForeground(2,
                    NotificationFactory.getInstance(this).createForegroundNotification(this));
        }

        mustAuth = intent.getBooleanExtra("mustAuth", false);
        intentAccount = intent.getStringExtra("account");
        intentPassword = intent.getStringExtra("password");
        String loginType = intent.getStringExtra("login_type");
        // The flags are cleared before login_type is parsed. A start without a known login_type
        // therefore falls back to account login, both now and in later retries.
        smsLoginFlag = false;
        wechatLoginFlag = false;
        wechatBindFlag = false;

        // These literals match wechatBindType and wechatLoginType. Any other or missing value
        // leaves all three flags false.
        if ("wechat_bind".equals(loginType)) {
            wechatBindFlag = true;
        } else if ("wechat_login".equals(loginType)) {
            wechatLoginFlag = true;
        } else if ("sms_login".equals(loginType)) {
            smsLoginFlag = true;
        }

        // By this point the extras have already replaced the intent fields and flags, so a later
        // SMS or WeChat retry of the running chain uses this start's values.
        if (loggingIn) {
            LogUtil.info(TAG, "正在登录，不处理");
            return Service.START_NOT_STICKY;
        }

        // A chain starts only when both the account and password extras are non-empty. This holds
        // even for WeChat login, which sends only the account.
        if (!(TextUtils.isEmpty(intentAccount) || TextUtils.isEmpty(intentPassword))) {
            // autoLogin is read only for the log line; it has no effect on which chain runs.
            boolean autoLogin = PreferenceUtil.getBoolean(this, "AUTO_LOGIN", false);
            LogUtil.info(TAG, "autoLogin:" + autoLogin + ", mustAuth:" + mustAuth);
            if (smsLoginFlag) {
                doSmsLoginChain(intentAccount, intentPassword);
                LogUtil.info(TAG, "短信登陆");
            } else if (wechatLoginFlag) {
                LogUtil.info(TAG, "微信直接登陆");
                doWxAppLoginChain(intentAccount);
            } else if (wechatBindFlag) {
                LogUtil.info(TAG, "微信绑定后登陆");
                //密码已经加密了，需要解密
                String token = intent.getStringExtra("token");
                String mobile = intent.getStringExtra("mobile");
                doWechatBindChain(intentAccount, intentPassword, token, mobile);
            } else {
                LogUtil.info(TAG, "账号登陆");
                //应该使用账号密码登录
                doLoginChain(intentAccount, intentPassword);
            }
        } else {
            // When a credential is missing, only a warning is logged. No chain runs and loggingIn
            // keeps its current value.
            LogUtil.warn(TAG, "main service 已不处理游客登录");
        }
        // START_NOT_STICKY means the system does not recreate the service with a null intent after
        // killing it, so an interrupted login is not resumed automatically.
        return Service.START_NOT_STICKY;
    }

    /**
     * Account and password login. It authenticates, saves the session on success and then queries
     * bound addresses. The credentials are kept in fields so that MSG_RETRY_LOGIN can rerun this
     * chain.
     */
    private void doLoginChain(final String account, final String password) {
        LogUtil.info(TAG, "doLoginChain()");
        loggingIn = true;
        authFailed = false;
        this.account = account;
        this.password = password;
        // Drops any pending retry so that this attempt is the only one in flight. A new retry is
        // scheduled only if this attempt fails in a retryable way.
        handler.removeMessages(MSG_RETRY_LOGIN);
        loginSucceeded = false;
        MerchantApp.getInstance().getApi().userLogin(account, password)
                .onSuccessTask(new Continuation<LoginResponseJson, Task<QueryBindAddress>>() {
                    @Override
                    public Task<QueryBindAddress> then(Task<LoginResponseJson> task)
                            throws Exception {
                        LoginResponseJson response = task.getResult();
                        if (response.ok()) {
                            switch (response.getCodeInt()) {
                                // Code 0 is the only case that goes on to the address query.
                                // saveLoginInfo runs first, so the API token is already set when
                                // queryBindAddress is called.
                                case 0:
                                    saveLoginInfo(account, password, response);

                                    return MerchantApp.getInstance().getApi().queryBindAddress();

                                // Codes 3 and 4 report a device change to the UI through
                                // ChangeDeviceEvent. Setting loginSucceeded makes the final step
                                // return early, so neither MSG_LOGIN_DONE nor LoginFlowFailedEvent
                                // is sent for these codes.
                                case 3:
                                case 4:
                                    handler.removeMessages(MSG_AUTH_TIMEOUT);
                                    EventBus.getDefault()
                                            .post(new ChangeDeviceEvent(response.getCodeInt()));
                                    loginSucceeded = true;
                                    loggingIn = false;
                                    break;

                                // Any other code means the credentials were rejected. authFailed
                                // is set before handleAuthenticateException is called so that no
                                // retry is scheduled; for example, code 2 posts its message from
                                // getLoginErrorMessage and stops.
                                default:
                                    EventBus.getDefault()
                                            .post(new ChangeDeviceEvent(-1));
                                    authFailed = true;
                                    LogUtil.info(TAG, "鉴权失败,帐号密码不正确，不准离线登录");
                                    handleAuthenticateException(
                                            getLoginErrorMessage(response.getCodeInt()));
                                    throw new ResponseException(
                                            getLoginErrorMessage(response.getCodeInt()));
                            }
                        } else {
                            handleAuthenticateException(
                                    getLoginErrorMessage(response.getCodeInt()));
                            throw new ResponseException(
                                    getLoginErrorMessage(response.getCodeInt()));
                        }
                        return null;
                    }
                }).onSuccess(new Continuation<QueryBindAddress, Void>() {
            @Override
            public Void then(Task<QueryBindAddress> task) throws Exception {
                QueryBindAddress response = task.getResult();
                if (response.ok()) {
                    LogUtil.info(TAG, "查询房间信息成功");
                    PreferenceUtil
                            .putString(MainService.this, "guidanceUrl", response.getGuidanceUrl());
                    SocialShareKit.shareInfo = response.getShareInfo();
                    SessionManager.saveAddressInfo(response, false);
                } else {
                    handleAuthenticateException(response.getReason());
                    throw new ResponseException(response.getReason());
                }
                return null;
            }
        }).continueWith(new Continuation<Void, Void>() {
            // continueWith runs on success and on failure alike, so loggingIn is cleared here
            // whatever happened earlier in the chain.
            @Override
            public Void then(Task<Void> task) {
                UserSession.lastError = "";
                loggingIn = false;
                if (loginSucceeded) {
                    return null;
                }
                onLoginFlowFinished(task);
                return null;
            }
        });
    }

    //拿积分信息
    private void fetchMemberPoints() {
        // Fetches member points on a new thread and hands the result to MemberPointsRepository.
        // onSuccess casts the untyped payload to MemberPoints, so the reply must be of that type.
        RetrofitManager.getInstance().getMemberPointsService()
                .getMemberPointsInfo(RequestModel.create(null))
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.newThread())
                .subscribe(new HttpResultSubscriber() {
                    @Override
                    public void onSuccess(Object data) {
                        savePoints((MemberPoints) data);
                    }

                    public void savePoints(MemberPoints data) {
                        MemberPointsRepository.getInstance().save(data);
                    }
                });
    }

    /**
     * SMS-code login with the same shape as doLoginChain. The difference is that the server
     * returns the password, which is decoded and then stored in the field, the session and the
     * preferences.
     */
    private void doSmsLoginChain(final String account, final String code) {
        LogUtil.info(TAG, "doSmsLoginChain()");
        loggingIn = true;
        authFailed = false;
        this.account = account;
        handler.removeMessages(MSG_RETRY_LOGIN);
        loginSucceeded = false;
        MerchantApp.getInstance().getApi().smsUserLogin(account, code)
                .onSuccessTask(new Continuation<LoginResponseJson, Task<QueryBindAddress>>() {
                    @Override
                    public Task<QueryBindAddress> then(Task<LoginResponseJson> task)
                            throws Exception {
                        LoginResponseJson response = task.getResult();
                        if (response.ok()) {
                            switch (response.getCodeInt()) {
                                case 0:
                                    String password = response.getPassword();
                                    LogUtil.warn(TAG, "password empty : " + TextUtils.isEmpty(password));
                                    // An empty server password still completes the login; the
                                    // session and the preferences then hold an empty password.
                                    if (TextUtils.isEmpty(password)) {
                                        LogUtil.warn(TAG, "旧的账号无法找回原来的明文密码，应强制用户修改密码");
                                        saveLoginInfo(account, "", response);
                                    } else {
                                        String originalPassword = PasswordUtil
                                                .decodePassword(password);
                                        LogUtil.warn(TAG, "original password decoded");
                                        MainService.this.password = originalPassword;
                                        saveLoginInfo(account, originalPassword, response);
                                    }

                                    return MerchantApp.getInstance().getApi().queryBindAddress();

                                    //短信验证码错误
                                case 2:
                                    // A wrong code posts ErrorMessageEvent but skips
                                    // handleAuthenticateException. No retry is scheduled and no
                                    // LoginErrorEvent is posted, though the final step still
                                    // reports LoginFlowFailedEvent.
                                    EventBus.getDefault().post(
                                            new ErrorMessageEvent("短信验证码不正确"));
                                    throw new ResponseException("短信验证码不正确");

                                // Other codes post ClearInputEvent and set authFailed first, which
                                // stops handleAuthenticateException from scheduling a retry.
                                default:
                                    EventBus.getDefault()
                                            .post(new ClearInputEvent(""));
                                    authFailed = true;
                                    LogUtil.info(TAG, "鉴权失败,帐号密码不正确，不准离线登录");
                                    handleAuthenticateException(
                                            getLoginErrorMessage(response.getCodeInt()));
                                    throw new ResponseException(
                                            getLoginErrorMessage(response.getCodeInt()));
                            }
                        } else {
                            handleAuthenticateException(
                                    getLoginErrorMessage(response.getCodeInt()));
                            throw new ResponseException(
                                    getLoginErrorMessage(response.getCodeInt()));
                        }
                    }
                }).onSuccess(new Continuation<QueryBindAddress, Void>() {
            @Override
            public Void then(Task<QueryBindAddress> task) throws Exception {
                QueryBindAddress response = task.getResult();
                if (response.ok()) {
                    LogUtil.info(TAG, "查询房间信息成功");
                    PreferenceUtil
                            .putString(MainService.this, "guidanceUrl", response.getGuidanceUrl());
                    SocialShareKit.shareInfo = response.getShareInfo();
                    SessionManager.saveAddressInfo(response, false);
                } else {
                    handleAuthenticateException(response.getReason());
                    throw new ResponseException(response.getReason());
                }
                return null;
            }
        }).continueWith(new Continuation<Void, Void>() {
            @Override
            public Void then(Task<Void> task) throws Exception {
                loggingIn = false;
                onLoginFlowFinished(task);
                return null;
            }
        });
    }

    /**
     * WeChat login from the account extra. The reply carries the real user account and an encoded
     * password, so both fields are replaced before the shared address-query step. This chain never
     * sets loggingIn itself.
     */
    private void doWxAppLoginChain(String account) {
        MerchantApp.getInstance().getApi().wxAppLoginAuth(account)
                .onSuccessTask(new Continuation<WxAppLoginAuthRsp, Task<QueryBindAddress>>() {
                    @Override
                    public Task<QueryBindAddress> then(Task<WxAppLoginAuthRsp> task)
                            throws Exception {
                        WxAppLoginAuthRsp response = task.getResult();
                        if (response.isSuccess()) {

                            //0-登陆成功
                            if ("0".equals(response.getCode())) {
                                // The decoded password and the mobile number become the saved
                                // login. The token is wrapped in a LoginResponseJson so that
                                // saveLoginInfo can be reused as in the other chains.
                                String tempPwd = PasswordUtil
                                        .decodePassword(response.getPassword());
                                String userAccount = response.getUserAccount();
                                MainService.this.account = userAccount;
                                MainService.this.password = tempPwd;
                                LogUtil.info(TAG, "登录信息" + userAccount);

                                LoginResponseJson basicResp = new LoginResponseJson();
                                basicResp.setToken(response.getToken());
                                basicResp.setUserAccount(response.getUserAccount());
                                saveLoginInfo(response.getMobile(), tempPwd, basicResp);
                                return MerchantApp.getInstance().getApi().queryBindAddress();
                            }
                            //1-临时票据无效或过期
                            else if ("1".equals(response.getCode())) {
                                // An invalid or expired ticket faults the chain directly, without
                                // going through handleAuthenticateException, so no retry or
                                // LoginErrorEvent follows.
                                throw new ResponseException("微信授权临时票据无效或过期");
                            }
                            //2-该微信未绑定
                            else if ("2".equals(response.getCode())) {
                                // An unbound account dismisses the progress UI and opens
                                // WechatBindActivity in a new task. The exception with an empty
                                // message then ends the chain, and onLoginFlowFinished posts
                                // LoginFlowFailedEvent.
                                EventBus.getDefault().post(new ProgressDismissEvent());
                                WechatBindActivity
                                        .launchWithNewTask(MainService.this, response.getAccessToken(),
                                                response.getOpenid());
                                throw new ResponseException("");
                            }
                        }

                        // Reached when the reply is not successful or its code is none of "0", "1"
                        // or "2". This path may schedule a retry, which reruns this chain with
                        // intentAccount.
                        handleAuthenticateException(response.getReason());
                        throw new ResponseException(response.getReason());
                    }
                }).onSuccess(new Continuation<QueryBindAddress, Void>() {
            @Override
            public Void then(Task<QueryBindAddress> task) throws Exception {
                QueryBindAddress response = task.getResult();
                if (response.ok()) {
                    LogUtil.info(TAG, "查询房间信息成功");
                    PreferenceUtil
                            .putString(MainService.this, "guidanceUrl", response.getGuidanceUrl());
                    SocialShareKit.shareInfo = response.getShareInfo();
                    SessionManager.saveAddressInfo(response, false);
                } else {
                    handleAuthenticateException(response.getReason());
                    throw new ResponseException(response.getReason());
                }
                return null;
            }
        }).continueWith(new Continuation<Void, Void>() {
            @Override
            public Void then(Task<Void> task) throws Exception {
                onLoginFlowFinished(task);
                return null;
            }
        });
    }

    /**
     * Completes a login after WeChat binding. The login data from the extras is saved at once
     * without an authentication call, and then only the address query runs. If that query fails,
     * the chain faults without calling handleAuthenticateException, so no retry is scheduled.
     */
    private void doWechatBindChain(final String account, String password, final String token,
            final String mobile) {
        // The password arrives encoded and is decoded once here. Only the decoded form is kept in
        // the field and saved.
        final String decodedPwd = PasswordUtil.decodePassword(password);
        this.account = account;
        this.password = decodedPwd;
        LogUtil.info(TAG, "登录信息" + account);
        LoginResponseJson basicResp = new LoginResponseJson();
        //token放入login用户信息中
        basicResp.setToken(token);
        basicResp.setUserAccount(account);
        saveLoginInfo(mobile, decodedPwd, basicResp);
        MerchantApp.getInstance().getApi().queryBindAddress()
                .onSuccess(new Continuation<QueryBindAddress, Void>() {
                    @Override
                    public Void then(Task<QueryBindAddress> task) throws Exception {
                        QueryBindAddress response = task.getResult();
                        if (response.ok()) {
                            LogUtil.info(TAG, "查询房间信息成功");
                            PreferenceUtil.putString(MainService.this, "guidanceUrl",
                                    response.getGuidanceUrl());
                            SocialShareKit.shareInfo = response.getShareInfo();
                            SessionManager.saveAddressInfo(response, false);
                        } else {
                            throw new ResponseException(response.getReason());
                        }
                        return null;
                    }
                }).continueWith(new Continuation<Void, Void>() {
            @Override
            public Void then(Task<Void> task) throws Exception {
                onLoginFlowFinished(task);
                return null;
            }
        });
    }

    /**
     * Shared by every chain: it turns on auto-login, sets the API token, replaces
     * UserSession.loginUser and persists the credentials. The phone argument is used as both
     * account and phone, so the WeChat chains pass the mobile number while the user account comes
     * from basicResp.
     */
    private void saveLoginInfo(String phone, String tempPwd, LoginResponseJson basicResp) {
        PreferenceUtil.putBoolean(MainService.this, "AUTO_LOGIN", true);
        // The token is set before the two follow-up requests below and before the caller creates
        // its address query.
        MerchantApp.getInstance().getApi().setToken(basicResp.getToken());
        UserSession.loginUser = new LoginUser();
        UserSession.loginUser.setAccount(phone);
        UserSession.loginUser.setPhone(phone);
        UserSession.loginUser.setUserAccount(basicResp.getUserAccount());
        UserSession.loginUser.setPassword(tempPwd);
        PreferenceUtil.putString(MainService.this, "ACCOUNT", phone);
        PreferenceUtil.putString(MainService.this, "PASSWORD", tempPwd);
        PreferenceUtil.putString(MainService.this, "USER_ACCOUNT", basicResp.getUserAccount());
        PreferenceUtil.putString(MainService.this, "PHONE", phone);
        // The whole LoginUser is saved after the individual preference keys, so both stores hold
        // the same values.
        LoginUserStore.save(MainService.this, UserSession.loginUser);
        //如果账号有效，进行开门列表请求和查询广告开关状态
        MerchantApp.getInstance().getApi().getQueryOpenHouseholdList();
        MerchantApp.getInstance().getApi().getAppAdOpenStatus();
    }

    /**
     * 登录流程完成(或出现错误)
     *
     * @param task
     */
    private void onLoginFlowFinished(Task<Void> task) {
        // A task that did not fault is routed through the handler, so handleAuthenticated runs on
        // the handler's thread rather than on whichever thread ran the continuation.
        if (!task.isFaulted()) {
            LogUtil.info(TAG, "登录流程完成");
            this.handler.sendEmptyMessage(MSG_LOGIN_DONE);
        } else {
            LogUtil.info(TAG, "登录流程失败");
            // On failure the error is only printed and posted as an event. Any retry was already
            // scheduled earlier by handleAuthenticateException.
            task.getError().printStackTrace();
            EventBus.getDefault().post(new LoginFlowFailedEvent());
        }
    }

    /**
     * 鉴权成功，做一些后续操作
     */
    private void handleAuthenticated() {
        LogUtil.info(TAG, "handleAuthenticated");
        EventBus.getDefault().post(new AuthenticatedEvent());
        // initServerServices sets authenticated and starts XMPP and talkback before LoginEvent is
        // posted, so listeners of that event see a logged-in state.
        initServerServices();
        LogUtil.debug(TAG, "Global.mTalkbackOpenFlag=" + UserSession.talkbackEnabled);
        // 停止服务，不继续绑定
        stopSelf();
        EventBus.getDefault().post(new LoginEvent());

        PreferenceUtil.putString(this, "version_num", MerchantApp.getInstance().getVersionName());
        LogUtil.debug(TAG, "登录成功！");
        // Restoring the community has three cases. A community that is already selected is saved
        // again from its stored preferences. Otherwise a stored household serial is matched
        // against the address list, and if there is no stored serial the current household is
        // saved.
        String householdSerial = PreferenceUtil.getString(this, "SELECTED_COMMUNITY", "");
        if (SessionManager.isCommunitySelected()) {
            SessionManager.saveCommunity(
                    PreferenceUtil.getString(MerchantApp.getInstance(), "SELECTED_COMMUNITY_NAME", null),
                    PreferenceUtil.getString(MerchantApp.getInstance(),
                            "CURRENT_COMMUNITY_ORGANIZATION_SERIAL", null),
                    PreferenceUtil.getString(MerchantApp.getInstance(), "SELECTED_COMMUNITY_AREA_SERIAL",
                            null),
                    PreferenceUtil.getInt(MerchantApp.getInstance(), "SELECTED_COMMUNITY_LIFE_PAGE_TYPE",
                            0),
                    PreferenceUtil.readString(MerchantApp.getInstance(), "SELECTED_COMMUNITY_LIFE_PAGE_URL",
                            ""));
        } else {
            if (!TextUtils.isEmpty(householdSerial)) {
                LogUtil.warn(TAG, "householdSerial : " + householdSerial);

                // A null or empty address list leaves the community selection unchanged.
                if (UserSession.addressUnits != null && UserSession.addressUnits.size() > 0) {
                    Iterator addressList = UserSession.addressUnits.iterator();

                    // Labelled loop: for each address, the do-while skips rooms until one has the
                    // stored household serial. When the rooms run out, the scan continues with the
                    // next address.
                    addresses:
                    while (addressList.hasNext()) {
                        QueryBindAddressInfoListUnit address = (QueryBindAddressInfoListUnit) addressList.next();
                        Iterator rooms = address.getList().iterator();

                        while (true) {
                            QueryBindAddressRoomListUnit room;
                            do {
                                if (!rooms.hasNext()) {
                                    continue addresses;
                                }

                                room = (QueryBindAddressRoomListUnit) rooms.next();
                            } while (!householdSerial.equals(room.getHouseholdSerial()));

                            // A matching room counts only if its address has an area name, an area
                            // serial and an organization sequence. Otherwise the scan goes on
                            // through the remaining rooms of the same address.
                            if (!TextUtils.isEmpty(address.getAreaName()) && !TextUtils
                                    .isEmpty(address.getAreaSerial()) && !TextUtils
                                    .isEmpty(address.getOrganizationSeq())) {
                                UserSession.selectedUnit = address;
                                SessionManager
                                        .saveCommunity(address.getAreaName(), address.getOrganizationSeq(),
                                                address.getAreaSerial(), address.getLifePageType(),
                                                address.getLifePageUrl());
                                // After a save the scan moves on to the next address, so when
                                // several addresses contain the serial the last complete one wins.
                                // Example: address A has rooms r1 and r2, address B has r3, and
                                // the stored serial is r2's. A is saved, B has no match, and A
                                // stays selected.
                                continue addresses;
                            }
                        }
                    }
                }
            } else {
                SessionManager.saveCommunity(UserSession.currentHousehold().getAreaName(),
                        UserSession.currentHousehold().getOrganizationSeq(), UserSession.currentHousehold().getSerial(),
                        UserSession.currentHousehold().getLifePageType(), UserSession.currentHousehold().getLifePageUrl());
            }
        }
        // Posted last so that listeners see the restored community.
        EventBus.getDefault().post(new LoginStateChangedEvent());
    }

    /**
     * Clears loggingIn and the input. If UserSession.shouldRetry returns true, it cancels the
     * timeout message and posts MSG_AUTH_FAILED, which logs out through AppManager.
     */
    private void handleAuthenticateFail(String reason) {
        LogUtil.info(TAG, "handleAuthenticateFail");
        loggingIn = false;
        EventBus.getDefault().post(new ClearInputEvent(reason));
        LogUtil.debug(TAG, "鉴权失败！");
        if (UserSession.shouldRetry()) {
            handler.removeMessages(MSG_AUTH_TIMEOUT);
            handler.sendEmptyMessage(MSG_AUTH_FAILED);
        }
    }

    /**
     * Common failure path: it clears loggingIn and posts LoginErrorEvent with the reason. It
     * schedules at most one pending retry, and only when mustAuth is not set and the credentials
     * were not rejected.
     */
    private void handleAuthenticateException(String reason) {
        LogUtil.info(TAG, "handleAuthenticateException");
        loggingIn = false;
        if (this.mustAuth) {
            if (reason != null && !TextUtils.isEmpty(reason)) {
            }
        } else if (!authFailed && !handler.hasMessages(MSG_RETRY_LOGIN)) {
            handler.sendEmptyMessageDelayed(MSG_RETRY_LOGIN, retryDelaySeconds * 1000);
            retryDelaySeconds += DEFAULT_RETRY_DELAY_SECONDS;
            if (retryDelaySeconds > MAX_RETRY_DELAY_SECONDS) {
                retryDelaySeconds = MAX_RETRY_DELAY_SECONDS;
            }
        }
        EventBus.getDefault().post(new LoginErrorEvent(reason));
        LogUtil.debug(TAG, "登录失败！");
    }

    /**
     * Created with the no-argument constructor, so it uses the looper of the thread that
     * constructs the service. Login-done, retry, toast and logout work all run there.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // The retry reruns the chain that matches the current flags. WeChat bind has no
                // branch of its own and falls through to account login with the account and
                // password fields.
                case MSG_RETRY_LOGIN:
                    if (smsLoginFlag) {
                        doSmsLoginChain(intentAccount, intentPassword);
                    } else if (wechatLoginFlag) {
                        doWxAppLoginChain(intentAccount);
                    } else {
                        doLoginChain(account, password);
                    }
                    break;
                case MSG_SHOW_ERROR:
                    String errorMsg = msg.getData().getString("msg");
                    ToastUtil.show(MainService.this, errorMsg);
                    break;
                case MSG_AUTH_FAILED:
                    AppManager.getInstance().logout(MainService.this);
                    break;
                case MSG_LOGIN_DONE:
                    handleAuthenticated();
                    break;
                default:
                    break;
            }
        }

    };

    /**
     * Marks the session authenticated and copies server settings from ServerConfigDAO into
     * preferences. It then starts XMPP, and then either starts the talkback service or calls
     * VdoorController.endUp, depending on UserSession.talkbackEnabled.
     */
    private void initServerServices() {
        authenticated = true;
        loggingIn = false;
        AvatarLoader.setEnabled(this, true);
        AppSettings.getInstance().reset();
        ServerConfigDAO dao = ServerConfigDAO.getInstance(this);
        PreferenceUtil
                .putString(this, "xmpp_server", dao.getServerConfigValue("outerOpenfireIp"));
        // Ports are parsed only when present. A non-numeric value makes Integer.parseInt throw
        // NumberFormatException, which ends the rest of this setup.
        if (dao.getServerConfigValue("outerOpenfirePort") != null) {
            PreferenceUtil.putInt(this, "xmpp_port",
                    Integer.parseInt(dao.getServerConfigValue("outerOpenfirePort")));
        }
        if (dao.getServerConfigValue("outerTalkbackSipPort") != null) {
            PreferenceUtil.putInt(this, "outerTalkbackSipPort",
                    Integer.parseInt(dao.getServerConfigValue("outerTalkbackSipPort")));
        }
        PreferenceUtil
                .putString(this, "outerTalkbackSipIp", dao.getServerConfigValue("outerTalkbackSipIp"));
        PreferenceUtil
                .putString(this, "outerTalkbackSipDomain", dao.getServerConfigValue("outerTalkbackSipDomain"));
        PreferenceUtil.putString(this, "fileServerUrl",
                dao.getServerConfigValue("fileServerUrl"));
        PreferenceUtil.putString(this, "outerTalkbackSystemUrl",
                dao.getServerConfigValue("outerTalkbackSystemUrl"));

        LogUtil.debug(TAG, "获取完服务器配置，开启xmpp服务,启动对讲服务！");

        MerchantApp.getInstance().startXmpp();

        if (UserSession.talkbackEnabled) {
            String sipAccount = PreferenceUtil.readString(this, "USER_ACCOUNT", "");
            String sipPassword = UserSession.loginUser.getPassword();
            String sipDomain = PreferenceUtil.readString(this, "outerTalkbackSipDomain", "");
            String sipip = PreferenceUtil.readString(this, "outerTalkbackSipIp", "");
            // 5060, the standard SIP port, is used when no SIP port was stored.
            int sipport = PreferenceUtil.getInt(this, "outerTalkbackSipPort", 5060);
            // The password is masked in this log line, and an empty password prints as nothing.
            System.out.println(
                    "对讲服务信息----account=" + sipAccount + "  password="
                            + (TextUtils.isEmpty(sipPassword) ? "" : "******") + "  " + sipDomain + "  " + sipip + " "
                            + sipport);
            // For each room that has both a stored contact for its service account and a property
            // name, the contact's alias is updated when it differs. Rooms lacking either one are
            // skipped.
            if (UserSession.myRooms != null) {
                for (MyRoom room : UserSession.myRooms) {
                    String serviceUser = XmppChatUtil.toJid(room.getServiceAccount());
                    String alias = room.getPropertyName();
                    Contact c = MessageDao.getInstance(this).findContact(serviceUser);
                    if (c != null && alias != null) {
                        if (!alias.equals(c.getAlias())) {
                            MessageDao.getInstance(this).updateAlias(serviceUser, alias);
                        }
                    }
                }
            }

            SessionManager.startTalkbackService(MainService.this);
        } else {
            VdoorController.endUp(MainService.this);
        }
    }

    /**
     * Reads the flag from the live instance; it is false whenever no service exists.
     */
    public static boolean isAuthenticated() {
        if (instance == null)
            return false;
        else
            return instance.authenticated;
    }

    public static boolean isInstanceAlive() {
        LogUtil.info(TAG, "instance:" + instance);
        return instance != null;
    }

    /**
     * Stops a running login: resets the delay, cancels pending retries and clears the flags before
     * calling stopSelf. instance stays set until onDestroy runs, so isInstanceAlive may still
     * return true right after this call.
     */
    public static void halt() {
        LogUtil.info(TAG, "halt()");

        if (instance == null)
            return;

        instance.retryDelaySeconds = DEFAULT_RETRY_DELAY_SECONDS;
        instance.handler.removeMessages(MSG_RETRY_LOGIN);
        instance.loggingIn = false;
        instance.authenticated = false;
        instance.mustAuth = false;
        instance.stopSelf();
        instance.serviceStopped = false;
    }

    @Override
    public void onNetworkChanged() {
        // 当已经鉴定了，则退出，不进行网络
        if (this.isAuthenticated())
            return;

        if (NetworkUtil.getNetworkType(MainService.this) == 0)
            return;

        if (this.handler.hasMessages(MSG_RETRY_LOGIN)) {
            this.handler.removeMessages(MSG_RETRY_LOGIN);
            this.handler.sendEmptyMessageDelayed(MSG_RETRY_LOGIN, 1000);
            retryDelaySeconds = DEFAULT_RETRY_DELAY_SECONDS;
        }
    }

    /**
     * Builds a MSG_SHOW_ERROR message with the text under the key msg. The handler reads it back
     * and shows a toast on its own thread.
     */
    private void sendErrorMessage(String errMsg) {
        Message msg = new Message();
        msg.what = MSG_SHOW_ERROR;
        Bundle b = new Bundle();
        b.putString("msg", errMsg);
        msg.setData(b);
        handler.sendMessage(msg);
    }

    /**
     * Maps login result codes to messages: codes 1, 2 and 3 have texts and every other code gives
     * an empty string. For other codes, handleAuthenticateException and the ResponseException
     * therefore get an empty reason.
     */
    protected String getLoginErrorMessage(int code) {
        String message = "";
        switch (code) {
            case 1:
                message = "帐号不存在";
                break;
            case 2:
                message = "密码错误";
                break;
            case 3:
                message = "非用户帐号登录";
                break;
            default:
                break;
        }
        return message;
    }

}
