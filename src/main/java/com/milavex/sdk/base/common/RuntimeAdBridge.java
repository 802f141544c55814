/*
 * Wraps reflective access to an ad module loaded at runtime. Static entry points fetch the config
 * manager and ad factory singletons. Returned objects are wrapped in small classes that call the
 * runtime object by method name and turn failures or wrong types into Java defaults. Caller-side
 * listener interfaces are adapted with dynamic proxies built on the runtime interface's class
 * loader. JSON given to applyAdvConfig is kept in shared volatile state and re-applied on later
 * manager lookups until a parse succeeds. initSdk needs a non-empty app id from that config before
 * it builds init parameters and starts the factory.
 */
package com.milavex.sdk.base.common;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.milavex.sdk.MilaVexSdk;
import com.milavex.sdk.api.MilaVexSdkConfig;
import com.milavex.sdk.base.utils.runtime.RuntimeProbeDexManager;
import com.milavex.sdk.core.Logger2;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Static bridge into classes under com.milavex.sdk.ad.adbase, loaded through
 * RuntimeProbeDexManager. Classes, methods and fields are found only by their string names, so
 * renaming either side breaks only at runtime. Most calls swallow errors and return a default or
 * just log.
 */
public abstract class RuntimeAdBridge {
    /**
     * Holds the last JSON passed to applyAdvConfig, which getAdvConfigManager reads when a retry
     * is due. It is volatile, so a value written on one thread is seen on others.
     */
    private static volatile String pendingConfig;
    /**
     * Stays false from the moment applyAdvConfig stores new JSON until a parseAndUpdate call
     * succeeds. While it is false, every manager lookup retries the parse. That retry passes null
     * if applyAdvConfig was never called.
     */
    private static volatile boolean configApplied;


    /**
     * Read-only view over the object returned by getAdAppInfo. Each getter calls a no-argument
     * method by name and maps a missing method, a failure or a wrong result type to 0 or the empty
     * string.
     */
    public static final class ReflectedValues {
        private final Object target;

        private ReflectedValues(Object target) {
            this.target = target;
        }

        public int getIntValue(String methodName) {
            try {
                Object value = invokeMethod(this.target, methodName);
                return value instanceof Number ? ((Number) value).intValue() : 0;
            } catch (Throwable ignored) {
                return 0;
            }
        }

        public String getStringValue(String methodName) {
            try {
                Object value = invokeMethod(this.target, methodName);
                // String.valueOf turns any non-null result into text, so a numeric 42 comes back
                // as "42". Only null or a failure yields "".
                return value != null ? String.valueOf(value) : "";
            } catch (Throwable ignored) {
                return "";
            }
        }
    }

    /**
     * Wraps one element of AdImplWrapper.getNativeAdDataList. Getters return null, 0, 0.0 or "" on
     * failure. Binding and listener methods only log, so a failed bind looks the same to the
     * caller as a successful one.
     */
    public static final class NativeAdWrapper {
        private final Object target;

        private NativeAdWrapper(Object target) {
            this.target = target;
        }

        public View getWidgetView(int width, int height) {
            try {
                // Exact primitive int parameter types select getWidgetView(int,int) instead of
                // relying on the match by name and argument count.
                Class[] paramTypes = new Class[]{Integer.TYPE, Integer.TYPE};
                Object view = invokeWithTypes(this.target, "getWidgetView", paramTypes, width, height);
                return view instanceof View ? (View) view : null;
            } catch (Throwable ignored) {
                return null;
            }
        }

        /**
         * The method is found by name and argument count only. Its result is returned only when it
         * is a View; anything else gives null.
         */
        public View invokeView(String methodName, Object... args) {
            try {
                Object view = invokeMethod(this.target, methodName, args);
                return view instanceof View ? (View) view : null;
            } catch (Throwable ignored) {
                return null;
            }
        }

        public ReflectedValues getAdAppInfo() {
            try {
                Object info = invokeMethod(this.target, "getAdAppInfo");
                return info != null ? new ReflectedValues(info) : null;
            } catch (Throwable ignored) {
                return null;
            }
        }

        public void bindViewForInteraction(View container, List clickViews, AdInteractionListener listener) {
            try {
                // The listener interface is loaded from the runtime module on each call. The bind
                // method is then matched on the exact types View, List and that interface.
                Class listenerClass = loadAdClass("INativeAdInteractionListener");
                // A null listener yields a null proxy, which is still passed to the runtime
                // method.
                Object proxy = newInteractionProxy(listenerClass, listener);
                invokeWithTypes(this.target, "bindViewForInteraction",
                        new Class[]{View.class, List.class, listenerClass},
                        container, clickViews, proxy);
            } catch (Throwable th) {
                Logger2.log("RuntimeAdBridge bindViewForInteraction failed", th);
            }
        }

        public void bindMediaView(ViewGroup viewGroup, VideoListener listener) {
            try {
                Class imli = loadAdClass("INativeAdMediaListener");
                Object proxy = newVideoProxy(imli, listener);
                invokeWithTypes(this.target, "bindMediaView",
                        new Class[]{ViewGroup.class, imli},
                        viewGroup, proxy);
            } catch (Throwable th) {
                Logger2.log("RuntimeAdBridge bindMediaView failed", th);
            }
        }

        public void setNativeAdEventListener(AdInteractionListener listener) {
            try {
                Class intli = loadAdClass("INativeAdInteractionListener");
                Object proxy = newInteractionProxy(intli, listener);
                invokeWithTypes(this.target, "setNativeAdEventListener",
                        new Class[]{intli}, proxy);
            } catch (Throwable th) {
                Logger2.log("RuntimeAdBridge setNativeAdEventListener failed", th);
            }
        }

        public void setNativeAdMediaListener(VideoListener listener) {
            try {
                Class imli = loadAdClass("INativeAdMediaListener");
                Object proxy = newVideoProxy(imli, listener);
                invokeWithTypes(this.target, "setNativeAdMediaListener",
                        new Class[]{imli}, proxy);
            } catch (Throwable th) {
                Logger2.log("RuntimeAdBridge setNativeAdMediaListener failed", th);
            }
        }

        public void invokeVoid(String methodName) {
            try {
                invokeMethod(this.target, methodName);
            } catch (Throwable th) {
                Logger2.log("RuntimeAdBridge " + methodName + " failed", th);
            }
        }

        public void invokeVoidWithTypes(String methodName, Class[] paramTypes, Object... args) {
            try {
                invokeWithTypes(this.target, methodName, paramTypes, args);
            } catch (Throwable th) {
                Logger2.log("RuntimeAdBridge " + methodName + " failed", th);
            }
        }

        public double invokeDouble(String methodName) {
            try {
                Object value = invokeMethod(this.target, methodName);
                return value instanceof Number ? ((Number) value).doubleValue() : 0.0D;
            } catch (Throwable ignored) {
                return 0.0D;
            }
        }

        /**
         * Converts each non-null runtime image object into a NativeImageItem. A non-List result,
         * an empty list or any failure returns an immutable empty list, never null. Example:
         * [img1, null, img2] gives two items.
         */
        public List getImageList() {
            try {
                Object result = invokeMethod(this.target, "getImageList");
                if (!(result instanceof List)) return Collections.emptyList();
                List images = (List) result;
                if (images.isEmpty()) return Collections.emptyList();
                ArrayList items = new ArrayList(images.size());
                Iterator iterator = images.iterator();
                while (iterator.hasNext()) {
                    Object image = iterator.next();
                    if (image != null) items.add(new NativeImageItem(image));
                }
                return items;
            } catch (Throwable ignored) {
                return Collections.emptyList();
            }
        }

        public int invokeInt(String methodName) {
            try {
                Object value = invokeMethod(this.target, methodName);
                return value instanceof Number ? ((Number) value).intValue() : 0;
            } catch (Throwable ignored) {
                return 0;
            }
        }

        public String invokeString(String methodName) {
            try {
                Object value = invokeMethod(this.target, methodName);
                return value != null ? String.valueOf(value) : "";
            } catch (Throwable ignored) {
                return "";
            }
        }
    }

    /**
     * Exposes the url and size of one runtime image object. A failed size read gives 0 and a
     * failed url read gives "".
     */
    public static final class NativeImageItem {
        private final Object target;

        private NativeImageItem(Object target) {
            this.target = target;
        }

        public String getImageUrl() {
            try {
                Object url = invokeMethod(this.target, "getImageUrl");
                return url != null ? String.valueOf(url) : "";
            } catch (Throwable ignored) {
                return "";
            }
        }

        public int getHeight() {
            return this.readInt("getHeight");
        }

        public int getWidth() {
            return this.readInt("getWidth");
        }

        private int readInt(String methodName) {
            try {
                Object value = invokeMethod(this.target, methodName);
                return value instanceof Number ? ((Number) value).intValue() : 0;
            } catch (Throwable ignored) {
                return 0;
            }
        }
    }

    /**
     * Wraps the implementation object that getAdImpl returns for one ad type. It is the entry
     * point for loading, showing, price notices and destroying that ad.
     */
    public static final class AdImplWrapper {
        private final Object target;

        private AdImplWrapper(Object target) {
            this.target = target;
        }

        public void destroy() {
            try {
                invokeMethod(this.target, "destroy");
            } catch (Throwable th) {
                Logger2.log("RuntimeAdBridge destroy failed", th);
            }
        }

        public void sendWinNotice(int price) {
            try {
                // Integer.TYPE matches a primitive int parameter, and Method.invoke unboxes the
                // boxed price.
                invokeWithTypes(this.target, "sendWinNotice", new Class[]{Integer.TYPE}, price);
            } catch (Throwable th) {
                Logger2.log("RuntimeAdBridge sendWinNotice failed", th);
            }
        }

        public void sendLossNotice(int price, String reason) {
            try {
                invokeWithTypes(this.target, "sendLossNotice", new Class[]{Integer.TYPE, String.class}, price, reason);
            } catch (Throwable th) {
                Logger2.log("RuntimeAdBridge sendLossNotice failed", th);
            }
        }

        public void loadAd(Context context, AdRequestParams params, AdLoadCallback loadCallback, AdEventListener eventListener) {
            try {
                // Only the exact adType "reward" selects the reward event listener interface in
                // buildAdRequest. Any other value, including null, uses the plain AdEventListener.
                boolean reward = "reward".equals(params.adType);
                Object request = buildAdRequest(params, loadCallback, eventListener, reward);
                // AdRequestConfig is loaded again here only to build the exact parameter type list
                // for the runtime loadAd.
                invokeWithTypes(this.target, "loadAd", new Class[]{Context.class, loadAdClass("AdRequestConfig")}, context, request);
            } catch (Throwable th) {
                Logger2.log("RuntimeAdBridge loadAd failed: " + params.adType, th);
                // A failure while building the request, or one thrown by the runtime loadAd, is
                // reported to the caller once with code -1 and the throwable's message, which may
                // be null.
                loadCallback.onFailure(-1, th.getMessage());
            }
        }

        public void showAd(Object activity) {
            try {
                // The activity is declared as Object so the call matches a runtime showAd(Object)
                // signature.
                invokeWithTypes(this.target, "showAd", new Class[]{Object.class}, activity);
            } catch (Throwable th) {
                Logger2.log("RuntimeAdBridge showAd failed", th);
            }
        }

        /**
         * Unlike getImageList, every empty outcome here returns null: a non-List result, an empty
         * list, a list of only nulls, or a failure. Example: [a, null] yields a one-element list,
         * while [null] yields null.
         */
        public List getNativeAdDataList() {
            try {
                Object result = invokeMethod(this.target, "getNativeAdDataList");
                if (!(result instanceof List)) return null;
                List dataList = (List) result;
                if (dataList.isEmpty()) return null;
                ArrayList wrappers = new ArrayList(dataList.size());
                Iterator iterator = dataList.iterator();
                while (iterator.hasNext()) {
                    Object data = iterator.next();
                    if (data != null) wrappers.add(new NativeAdWrapper(data));
                }
                return wrappers.isEmpty() ? null : wrappers;
            } catch (Throwable th) {
                Logger2.log("RuntimeAdBridge getNativeAdDataList failed", th);
                return null;
            }
        }

        public int getPrice() {
            try {
                Object price = invokeMethod(this.target, "getPrice");
                return price instanceof Number ? ((Number) price).intValue() : 0;
            } catch (Throwable ignored) {
                return 0;
            }
        }

        /**
         * If getPriceDouble cannot be invoked, the integer getPrice is used instead, so a price of
         * 150 becomes 150.0. A non-numeric result returns 0.0 without that fallback.
         */
        public double getPriceDouble() {
            try {
                Object price = invokeMethod(this.target, "getPriceDouble");
                return price instanceof Number ? ((Number) price).doubleValue() : 0.0D;
            } catch (Throwable th) {
                return (double) this.getPrice();
            }
        }

        public boolean isReady() {
            try {
                Object ready = invokeMethod(this.target, "isReady");
                // Only a Boolean true counts as ready. Null, another type or an exception all give
                // false.
                return ready instanceof Boolean && (Boolean) ready;
            } catch (Throwable ignored) {
                return false;
            }
        }
    }

    /**
     * Immutable copy of a runtime unit-config object. Its public fields at, id, er and misc are
     * read into placement, unitId, priority and miscInfo.
     */
    public static final class AdUnitConfig {
        public final String placement;
        public final String unitId;
        public final int priority;
        public final String miscInfo;

        /**
         * Returns null for a null source. A missing public field throws NoSuchFieldException to
         * the caller; the static getters in this class log it and return null.
         */
        static AdUnitConfig fromReflected(Object source) throws IllegalAccessException, NoSuchFieldException {
            if (source == null) return null;
            String at = readStringField(source, "at");
            String id = readStringField(source, "id");
            String aids = readStringField(source, "aids");
            // er may be any Number and is narrowed with intValue. A null or non-numeric value
            // leaves priority at 0.
            Field erField = source.getClass().getField("er");
            erField.setAccessible(true);
            Object erValue = erField.get(source);
            int er = 0;
            if (erValue instanceof Number) er = ((Number) erValue).intValue();
            String misc = readStringField(source, "misc");
            return new AdUnitConfig(at, id, aids, er, misc);
        }

        private static String readStringField(Object source, String name) throws IllegalAccessException, NoSuchFieldException {
            Field field = source.getClass().getField(name);
            field.setAccessible(true);
            Object value = field.get(source);
            // A null or non-String field value becomes "", so the String fields of AdUnitConfig
            // are non-null whenever construction succeeds.
            return value instanceof String ? (String) value : "";
        }

        private AdUnitConfig(String placement, String unitId, String aids, int priority, String miscInfo) {
            this.placement = placement;
            this.unitId = unitId;
            this.priority = priority;
            this.miscInfo = miscInfo;
        }
    }

    /**
     * Mutable input that buildAdRequest copies field by field into the runtime AdRequestConfig. It
     * has no height field because the request height is set to 0.
     */
    public static final class AdRequestParams {
        public String adType;
        public String adId;
        public int width;
        public Boolean videoMute;
        public int orientation;
        public long timeOutMs;
        public Map extOption;
    }

    public interface AdLoadCallback {
        void onSuccess();

        void onFailure(int code, String msg);
    }

    /**
     * Caller-side ad events, adapted by AdEventListenerProxy for the runtime listener interface.
     * onAdError has an empty default, so implementers may leave it out.
     */
    public interface AdEventListener {
        void onAdShowed();

        void onAdClosed();

        default void onAdError(int code, String msg) {
        }

        void onAdLoaded();

        default void onRewardEarned(Map ext) {
            onAdLoaded();
        }
    }

    public interface AdInteractionListener {
        void onAdExposed();

        void onAdRenderFail(int code, String msg);

        void onAdClicked();

        public void onAdClose(View closeView);
    }

    public interface VideoListener {
        void onVideoLoad();

        void onVideoError(int code, String msg);

        void onVideoStart();

        void onVideoResume();

        void onVideoPause();

        void onVideoCompleted();
    }

    /**
     * initSdk hands this callback to LoadCallbackProxy, which backs the runtime IAdInitListener
     * proxy.
     */
    public interface InitCallback2 {
        void onSuccess(String sdkVersion);

        void onFail(int state, int code, String msg);
    }

    /**
     * The proxy is defined with the runtime interface's own class loader, so the generated class
     * implements the exact interface the runtime method signature expects. A null listener returns
     * null instead of a proxy.
     */
    static Object newInteractionProxy(Class intli, AdInteractionListener l) {
        if (l == null) return null;
        return Proxy.newProxyInstance(intli.getClassLoader(),
                new Class[]{intli},
                new AdViewListenerProxy(l));
    }

    static Object newVideoProxy(Class imli, VideoListener listener) {
        if (listener == null) return null;
        return Proxy.newProxyInstance(imli.getClassLoader(),
                new Class[]{imli},
                new VideoListenerProxy(listener));
    }

    /**
     * Reads an int from a proxied call's arguments. It returns 0 when args is null, too short, or
     * the slot is not a Number. Example: for args {5, "x"}, index 0 gives 5, while index 1 and
     * index 2 give 0.
     */
    static int intArgAt(Object[] args, int index) {
        return (args != null && args.length > index && args[index] instanceof Number)
                ? ((Number) args[index]).intValue() : 0;
    }

    // Fills an AdRequestConfig of the runtime module and attaches proxied load/event listeners.
    static Object buildAdRequest(AdRequestParams params, AdLoadCallback loadCallback, AdEventListener eventListener, boolean reward) throws ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchFieldException, NoSuchMethodException, InvocationTargetException {
        // Needs a public no-argument constructor. Each setField below needs a public field of that
        // name in AdRequestConfig, or the whole build throws.
        Object request = newInstance(loadAdClass("AdRequestConfig"));
        setField(request, "adType", params.adType);
        setField(request, "adId", params.adId);
        setField(request, "width", Integer.valueOf(params.width));
        // Height is fixed at 0; only the width comes from the params.
        setField(request, "height", Integer.valueOf(0));
        setField(request, "videoMute", params.videoMute);
        setField(request, "orientation", Integer.valueOf(params.orientation));
        setField(request, "timeOutMs", Long.valueOf(params.timeOutMs));
        setField(request, "extOption", params.extOption);
        Class loadListenerCls = loadAdClass("AdLoadListener");
        // Each request gets a new load-listener proxy wrapping the caller's callback, so every
        // request reports to its own callback.
        Object loadListener = Proxy.newProxyInstance(loadListenerCls.getClassLoader(), new Class[]{loadListenerCls}, new AdLoadListenerProxy(loadCallback));
        setField(request, "adLoadListener", loadListener);
        Class eventListenerCls = loadAdClass(reward ? "RewardAdEventListener" : "AdEventListener");
        Object eventListenerProxy = Proxy.newProxyInstance(eventListenerCls.getClassLoader(), new Class[]{eventListenerCls}, new AdEventListenerProxy(eventListener));
        setField(request, "adEventListener", eventListenerProxy);
        return request;
    }

    private static Object invokeOnTarget(Object target, String name, Object... args) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        return invokeReflective(target, target.getClass(), name, null, args);
    }

    private static Object invokeStatic(Class type, String name, Object... args) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        return invokeReflective(null, type, name, null, args);
    }

    static Object invokeMethod(Object target, String name, Object... args) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        return invokeReflective(target, target.getClass(), name, null, args);
    }

    /**
     * Exact lookup through getMethod. paramTypes must match the declared types, with Integer.TYPE
     * for int parameters, or NoSuchMethodException is thrown.
     */
    static Object invokeWithTypes(Object target, String name, Class[] paramTypes, Object... args) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        return invokeReflective(target, target.getClass(), name, paramTypes, args);
    }

    // Without parameter types, the first public method with a matching name and argument count is used.
    private static Object invokeReflective(Object target, Class type, String name, Class[] paramTypes, Object... args) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        Method method;
        Method[] methods;
        if (paramTypes == null) {
            // getMethods lists public methods, including inherited ones, in no defined order. When
            // overloads share an argument count, the one picked is not fixed, so pass paramTypes
            // to pin a single method.
            methods = type.getMethods();
            // A null args array is treated as zero arguments.
            int argLen = args == null ? 0 : args.length;
            method = null;
            int count = methods.length;

            for (int index = 0; index < count; ++index) {
                Method candidate = methods[index];
                if (name.equals(candidate.getName()) && candidate.getParameterTypes().length == argLen) {
                    method = candidate;
                    break;
                }
            }

            if (method == null) {
                throw new NoSuchMethodException(type.getName() + "." + name);
            }
        } else {
            method = type.getMethod(name, paramTypes);
        }

        // setAccessible allows calling a public method declared on a non-public class. Exceptions
        // thrown by the target arrive wrapped in InvocationTargetException.
        method.setAccessible(true);
        return method.invoke(target, args);
    }

    private static Object newInstance(Class<?> type) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException, InstantiationException {
        Constructor<?> constructor = type.getConstructor();
        return constructor.newInstance();
    }

    private static void setField(Object target, String name, Object value) throws IllegalAccessException, NoSuchFieldException {
        // getField sees only public fields, inherited ones included. Field.set unboxes values such
        // as Integer into primitive fields.
        Field field = target.getClass().getField(name);
        field.setAccessible(true);
        field.set(target, value);
    }

    private static Class loadAdClass(String simpleName) throws ClassNotFoundException {
        // Every runtime type is resolved in one fixed package through RuntimeProbeDexManager.
        // Nested classes use the $ form, as in AdInitParams$Builder.
        return RuntimeProbeDexManager.loadClass("com.milavex.sdk.ad.adbase." + simpleName);
    }


    /**
     * Each flag query goes through getAdvConfigManager, so it also refreshes the context and may
     * apply a pending config. Any failure, including a missing module, reads as false.
     */
    public static boolean hasAdvChannelConfig() {
        try {
            Object manager = getAdvConfigManager();
            Object result = invokeOnTarget(manager, "hasAdvChannelConfig");
            return result instanceof Boolean && (Boolean) result;
        } catch (Throwable th) {
            return false;
        }
    }

    public static boolean isAdvModulePresent() {
        try {
            Object manager = getAdvConfigManager();
            Object result = invokeOnTarget(manager, "isAdvModulePresent");
            return result instanceof Boolean && (Boolean) result;
        } catch (Throwable th) {
            return false;
        }
    }

    /**
     * Only checks whether the named class can be loaded by Class.forName with this class's own
     * loader, not through RuntimeProbeDexManager.
     */
    public static boolean isGdtSdkPresent() {
        try {
            Class.forName("com.qq.e.comm.managers.GDTAdSdk");
            return true;
        } catch (Throwable th) {
            return false;
        }
    }

    /**
     * Reads the public appId field of the manager's config. A null config, a missing field, a
     * non-String value or any failure gives "", which initSdk treats as not ready.
     */
    public static String getAppId() {
        try {
            Object manager = getAdvConfigManager();
            Object config = invokeOnTarget(manager, "getConfig");
            Field appIdField = config == null ? null : config.getClass().getField("appId");
            if (appIdField != null) appIdField.setAccessible(true);

            Object obj = appIdField == null ? null : appIdField.get(config);
            return obj instanceof String ? (String) obj : "";
        } catch (Throwable ignored) {
            return "";
        }
    }

    /**
     * Matches getNativeAdUnitConfig(String) exactly. The Object[] passed in the varargs position
     * becomes the argument list itself.
     */
    public static AdUnitConfig getNativeAdUnitConfig(String placement) {
        try {
            Object mgr = getAdvConfigManager();
            Object cfg = invokeReflective(mgr, mgr.getClass(), "getNativeAdUnitConfig",
                    new Class[]{String.class},
                    new Object[]{placement});
            return AdUnitConfig.fromReflected(cfg);
        } catch (Throwable t) {
            Logger2.log("RuntimeAdBridge getNativeAdUnitConfig failed", t);
            return null;
        }
    }

    // Also passes the current context and applies a pending config that has not been applied yet.
    private static Object getAdvConfigManager() throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // With no SDK instance or context, the context step is skipped and the manager is still
        // fetched.
        MilaVexSdk instance = MilaVexSdk.getInstance();
        Context context = null;
        if (instance != null) {
            context = instance.getContext();
        }

        if (context != null) {
            setAdContext(context);
        }

        Class adv = loadAdClass("AdvConfigManager");
        Object manager = invokeStatic(adv, "getInstance");
        // A failed apply leaves configApplied false, so the next lookup retries. The manager is
        // returned either way.
        if (manager != null && !configApplied) {
            try {
                Class managerClass = manager.getClass();
                invokeReflective(manager, managerClass, "parseAndUpdate", new Class[]{String.class}, new Object[]{pendingConfig});
                configApplied = true;
            } catch (Throwable th) {
                Logger2.log("RuntimeAdBridge apply pending adv config failed", th);
            }
        }

        return manager;
    }

    public static AdImplWrapper getAdImpl(String adType) {
        try {
            Object factory = invokeStatic(loadAdClass("AdFactory"), "getInstance");
            Object impl = invokeWithTypes(factory, "getAdImpl", new Class[]{String.class}, adType);
            // An UndefinedAdImpl result is treated like null, so an unsupported ad type gives null
            // rather than a wrapper.
            if (impl == null || "com.milavex.sdk.ad.adbase.".concat("UndefinedAdImpl").equals(impl.getClass().getName()))
                return null;
            return new AdImplWrapper(impl);
        } catch (Throwable t) {
            Logger2.log("RuntimeAdBridge getAdImpl failed: " + adType, t);
            return null;
        }
    }

    public static AdUnitConfig getAdUnitConfig(String key, String unitId) {
        try {
            Object mgr = getAdvConfigManager();
            Object cfg = invokeReflective(mgr, mgr.getClass(), "getAdUnitConfig",
                    new Class[]{String.class, String.class},
                    new Object[]{key, unitId});
            return AdUnitConfig.fromReflected(cfg);
        } catch (Throwable t) {
            Logger2.log("RuntimeAdBridge getAdUnitConfig failed: " + key, t);
            return null;
        }
    }

    public static AdUnitConfig getNativeAdUnitConfig(String key, String unitId) {
        try {
            Object mgr = getAdvConfigManager();
            Object cfg = invokeReflective(mgr, mgr.getClass(), "getNativeAdUnitConfig",
                    new Class[]{String.class, String.class},
                    new Object[]{key, unitId});
            return AdUnitConfig.fromReflected(cfg);
        } catch (Throwable t) {
            Logger2.log("RuntimeAdBridge getNativeAdUnitConfig failed: " + key, t);
            return null;
        }
    }

    /**
     * Stores the JSON and clears configApplied before trying. If the runtime module cannot be
     * reached now, the next getAdvConfigManager call retries the parse.
     */
    public static void applyAdvConfig(String json) {
        pendingConfig = json;
        configApplied = false;

        try {
            Object manager = invokeStatic(loadAdClass("AdvConfigManager"), "getInstance");
            Class managerClass = manager.getClass();
            invokeReflective(manager, managerClass, "parseAndUpdate", new Class[]{String.class}, new Object[]{json});
            configApplied = true;
        } catch (Throwable th) {
            Logger2.log("RuntimeAdBridge parseAndUpdate failed", th);
        }

    }

    /**
     * Passes the application context taken from the given one. A null context returns at once, and
     * a failure is logged and ignored.
     */
    public static void setAdContext(Context context) {
        if (context == null) return;
        try {
            Object ctx = invokeStatic(loadAdClass("AdvAppContext"), "getInstance");
            invokeReflective(ctx, ctx.getClass(), "setContext", new Class[]{Context.class}, new Object[]{context.getApplicationContext()});
        } catch (Throwable th) {
            Logger2.log("RuntimeAdBridge setContext skip", th);
        }
    }

    public static boolean initSdk(InitCallback2 callback) {
        try {
            MilaVexSdk instance = MilaVexSdk.getInstance();
            // Returns false without calling the callback in any of these cases: the instance, its
            // context or its config is missing, the app id is empty, or no provider classes load.
            if (instance != null && instance.getContext() != null && instance.getSdkConfig() != null) {
                // getAppId goes through getAdvConfigManager, so any pending config is applied
                // before the app id is read.
                String appId = getAppId();
                if (TextUtils.isEmpty(appId)) return false;

                Class[] providers = RuntimeAdProviderLoader.loadProviderClasses();
                if (providers != null && providers.length != 0) {
                    setAdContext(instance.getContext());
                    MilaVexSdkConfig config = instance.getSdkConfig();
                    Class builderCls = loadAdClass("AdInitParams$Builder");
                    Object builder = newInstance(builderCls);
                    // Each builder setter is matched on exact types. showLog and
                    // personalizedAdvertisingOn use Boolean.TYPE, so those builder methods must
                    // take a primitive boolean.
                    invokeReflective(builder, builder.getClass(), "context", new Class[]{Context.class}, new Object[]{instance.getContext()});
                    invokeReflective(builder, builder.getClass(), "appId", new Class[]{String.class}, new Object[]{appId});
                    invokeReflective(builder, builder.getClass(), "channelId", new Class[]{String.class}, new Object[]{config.channelId});
                    invokeReflective(builder, builder.getClass(), "userId", new Class[]{String.class}, new Object[]{config.userId});
                    invokeReflective(builder, builder.getClass(), "showLog", new Class[]{Boolean.TYPE}, new Object[]{config.showLog});
                    invokeReflective(builder, builder.getClass(), "personalizedAdvertisingOn", new Class[]{Boolean.TYPE}, new Object[]{instance.isPersonalizedAdvertisingOn()});
                    Class dataProviderCls = loadAdClass("IAdInitDataProvider");
                    // The data provider proxy is backed by SdkConfigInvocationHandler, while the
                    // init listener proxy below wraps the caller's callback.
                    Object dataProvider = Proxy.newProxyInstance(dataProviderCls.getClassLoader(), new Class[]{dataProviderCls}, new SdkConfigInvocationHandler());
                    invokeReflective(builder, builder.getClass(), "dataProvider", new Class[]{dataProviderCls}, new Object[]{dataProvider});
                    Class initListenerCls = loadAdClass("IAdInitListener");
                    Object initListener = Proxy.newProxyInstance(initListenerCls.getClassLoader(), new Class[]{initListenerCls}, new LoadCallbackProxy(callback));
                    invokeReflective(builder, builder.getClass(), "initListener", new Class[]{initListenerCls}, new Object[]{initListener});
                    // build is matched by name with zero arguments, since paramTypes is null.
                    Object initParams = invokeReflective(builder, builder.getClass(), "build", null, new Object[0]);
                    Object adFactory = invokeStatic(loadAdClass("AdFactory"), "getInstance");
                    // providers is wrapped in an Object[] so Method.invoke receives the Class[] as
                    // the second argument instead of spreading it.
                    invokeReflective(adFactory, adFactory.getClass(), "init",
                            new Class[]{loadAdClass("AdInitParams"), Class[].class},
                            new Object[]{initParams, providers});

                    // true only means the init call was issued without throwing. The outcome is
                    // left to the listener proxy that wraps callback.
                    return true;
                } else return false;
            } else return false;
        } catch (Throwable th) {
            Logger2.log("RuntimeAdBridge init failed", th);
            return false;
        }
    }
}
