/*
 * Process-wide Retrofit setup. One lazily created instance extends the library's client provider
 * and supplies the base URL, a custom Gson converter and an extra OkHttp interceptor. It builds
 * each API service once and hands it out through a getter. Each service is a JDK dynamic proxy
 * around the Retrofit implementation, so calls pass through TokenProxyHandler with a shared token
 * operator, which writes new tokens into the app's user state and keeps the last update time under
 * its own lock. init sets the provider and operator before handing over to super.init, and the
 * interceptor and service hooks read both.
 */
package com.galnovo.tygsmart.network;

import com.almin.retrofitlibrary.ApiConfigProvider;
import com.almin.retrofitlibrary.RetrofitClientProvider;
import com.galnovo.tygsmart.MerchantApp;
import com.galnovo.tygsmart.network.apiservice.AdTokenApiService;
import com.galnovo.tygsmart.network.apiservice.AlbumApiService;
import com.galnovo.tygsmart.network.apiservice.CashOutApiService;
import com.galnovo.tygsmart.network.apiservice.CouponsApiService;
import com.galnovo.tygsmart.network.apiservice.DoorGuardService;
import com.galnovo.tygsmart.network.apiservice.FaceApiService;
import com.galnovo.tygsmart.network.apiservice.FollowApiService;
import com.galnovo.tygsmart.network.apiservice.HoriStatisticsApiService;
import com.galnovo.tygsmart.network.apiservice.IntelligentDeviceApiService;
import com.galnovo.tygsmart.network.apiservice.MemberPointsApiService;
import com.galnovo.tygsmart.network.apiservice.MessageApiService;
import com.galnovo.tygsmart.network.apiservice.NewsApiService;
import com.galnovo.tygsmart.network.apiservice.ShoppingMallApiService;
import com.galnovo.tygsmart.network.apiservice.UrgentLogApiService;
import com.galnovo.tygsmart.network.apiservice.UserApiService;
import com.galnovo.tygsmart.network.gsonconverter.HoriGsonConvertFactory;

import java.lang.reflect.Proxy;

import okhttp3.OkHttpClient;
import retrofit2.Converter;

/**
 * @Discription:Retrofit管理类
 */
public class RetrofitManager extends RetrofitClientProvider
{
    private static final String BASE_URL = "http://app-server.example:8090";

    private ApiConfigProvider mApiConfigProvider;
    private UserApiService mUserApiService;
    private MemberPointsApiService mMemberPointsService;
    private MessageApiService mMessageService;
    private NewsApiService mNewsApiService;
    private AlbumApiService mAlbumService;
    private DoorGuardService mDoorGuardService;
    private FollowApiService mFollowApiService;
    private HoriStatisticsApiService mHoriStatisticsApiService;
    private ShoppingMallApiService mShoppingMallService;
    private FaceApiService mFaceApiService;
    private UrgentLogApiService mUrgentLogApiService;
    private CouponsApiService mCouponsApiService;
    private IntelligentDeviceApiService mIntelligentDeviceApiService;
    private CashOutApiService mCashOutApiService;
    private AdTokenApiService mAdTokenApiService;
    private TokenProxyHandler.TokenOperator mTokenOperator;
    /**
     * Last token update time, defaulting to 0; in the shown code it is read and written only
     * through mTokenOperator's synchronized methods.
     */
    private long mUpdateTokenLastTime;

    /**
     * Holder idiom: the JVM initializes this class on the first getInstance call, exactly once and
     * thread-safely. The static block then runs init with an anonymous ApiConfigProvider that
     * overrides nothing.
     */
    private static class InstanceHolder
    {
        private static RetrofitManager sRetrofitManager = new RetrofitManager();
        static { sRetrofitManager.init(new ApiConfigProvider() { }); }
    }

    public static RetrofitManager getInstance()
    {
        return InstanceHolder.sRetrofitManager;
    }


    public void init(ApiConfigProvider apiConfigProvider)
    {
        this.mApiConfigProvider = apiConfigProvider;
        // The methods synchronize on this anonymous operator object, so every proxy sharing it
        // sees a consistent last-update time across threads.
        mTokenOperator = new TokenProxyHandler.TokenOperator()
        {
            @Override
            public synchronized void updateToken(String token)
            {
                MerchantApp.getInstance().getUums().setToken(token);
            }

            @Override
            public synchronized long getLastUpdateTokenTime()
            {
                return mUpdateTokenLastTime;
            }

            @Override
            public synchronized void updateUpdateTokenLastTime(long lastTime)
            {
                mUpdateTokenLastTime = lastTime;
            }
        };
        // Called after both fields are assigned; if the parent's setup calls addInterceptor or
        // initService, they would otherwise read null.
        super.init(apiConfigProvider);
    }

    @Override
    protected void addInterceptor(OkHttpClient.Builder builder)
    {
        // Parent interceptors are added first; OkHttp runs application interceptors in the order
        // added, so the dynamic base-URL interceptor sees requests after them.
        super.addInterceptor(builder);
        HoriUrlProcessor horiUrlProcessor = new HoriUrlProcessor(mApiConfigProvider);
        builder.addInterceptor(new HoriDynamicBaseUrlInterceptor(horiUrlProcessor));
    }

    @Override
    protected Converter.Factory getGsonConverter()
    {
        return HoriGsonConvertFactory.create();
    }

    @Override
    protected void initService()
    {
        // Services must be built after mTokenOperator is set, because a proxy created earlier
        // would hold a null operator. Each getter returns null until this method has run.
        mMemberPointsService = createService(MemberPointsApiService.class);
        mMessageService = createService(MessageApiService.class);
        mAlbumService = createService(AlbumApiService.class);
        mUserApiService = createService(UserApiService.class);
        mDoorGuardService = createService(DoorGuardService.class);
        mFollowApiService = createService(FollowApiService.class);
        mShoppingMallService = createService(ShoppingMallApiService.class);
        mNewsApiService = createService(NewsApiService.class);
        mHoriStatisticsApiService = createService(HoriStatisticsApiService.class);
        mFaceApiService = createService(FaceApiService.class);
        mUrgentLogApiService = createService(UrgentLogApiService.class);
        mCouponsApiService = createService(CouponsApiService.class);
        mIntelligentDeviceApiService = createService(IntelligentDeviceApiService.class);
        mCashOutApiService = createService(CashOutApiService.class);
        mAdTokenApiService = createService(AdTokenApiService.class);
    }

    // Wraps the Retrofit service in a proxy that handles token refresh
    private <T> T createService(Class<T> serviceClass)
    {
        T retrofitService = getRetrofit().create(serviceClass);
        // The proxy implements only serviceClass, so the unchecked cast holds; calls go to
        // TokenProxyHandler, which receives the real Retrofit object and the shared operator.
        return (T) Proxy.newProxyInstance(serviceClass.getClassLoader(), new Class[]{serviceClass}, new TokenProxyHandler(retrofitService, mTokenOperator));
    }

    public UserApiService getUserApiService()
    {
        return mUserApiService;
    }

    public MemberPointsApiService getMemberPointsService()
    {
        return mMemberPointsService;
    }

    public MessageApiService getMessageService()
    {
        return mMessageService;
    }

    public NewsApiService getNewsApiService()
    {
        return mNewsApiService;
    }


    public HoriStatisticsApiService getHoriStatisticsApiService()
    {
        return mHoriStatisticsApiService;
    }

    public AlbumApiService getAlbumService()
    {
        return mAlbumService;
    }

    public DoorGuardService getDoorGuardService()
    {
        return mDoorGuardService;
    }

    public FollowApiService getFollowApiService()
    {
        return mFollowApiService;
    }

    public ShoppingMallApiService getmShoppingMallService()
    {
        return mShoppingMallService;
    }

    public FaceApiService getmFaceApiService()
    {
        return mFaceApiService;
    }

    public UrgentLogApiService getUrgentLogApiService()
    {
        return mUrgentLogApiService;
    }

    public CouponsApiService getCouponsApiService()
    {
        return mCouponsApiService;
    }

    public IntelligentDeviceApiService getmIntelligentDeviceApiService()
    {
        return mIntelligentDeviceApiService;
    }

    public CashOutApiService getCashOutApiService()
    {
        return mCashOutApiService;
    }

    public AdTokenApiService getAdTokenApiService()
    {
        return mAdTokenApiService;
    }

    @Override
    protected String getBaseUrl()
    {
        // Returns the constant BASE_URL whenever the parent asks; it does not depend on
        // mApiConfigProvider.
        return BASE_URL;
    }
}
