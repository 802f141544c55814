/*
 * Builds, sends and interprets one ad bid request on top of the network layer's BaseRequest.
 * getBody calls createBidRequest to fill a builder from the AdRequestInfo (one bid item, platform
 * info, user id, stored hashes) and encodes it as a protobuf-style message. parseNetworkResponse
 * decodes the reply, gunzipping it first when the response header "cp" is "1". deliverResponse
 * turns the bids into MilavexAdUnit objects, merging each ad's extras and settings with values
 * kept in local databases, and reports them through the AdLoadCallback. When no bids are usable,
 * or in deliverError, units from the local ad pool are offered before an error is reported.
 */
package com.milavex.sdk.core;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.milavex.sdk.MilaVexSdk;
import com.milavex.sdk.api.AdError;
import com.milavex.sdk.api.AdRequest;
import com.milavex.sdk.base.common.RuntimeAdBridge;
import com.milavex.sdk.base.manager.AdSdkConfig;
import com.milavex.sdk.base.models.MilavexAdUnit;
import com.milavex.sdk.share.proto.ProtoMessage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * One instance serves one ad load: the listener and request info are fixed at construction and
 * read by every callback below.
 */
@SuppressWarnings("all")
public class AdsRequest extends com.milavex.sdk.share.common.network.BaseRequest {

    private final AdLoadCallback listener;
    private final AdRequestInfo requestInfo;

    /**
     * Passes 1 and a null third argument to the base request; the listener is registered with
     * ListenerGuard before it is stored.
     */
    public AdsRequest(String postUrl, AdRequestInfo requestInfo, AdLoadCallback listener) {
        super(postUrl, 1, null);
        ListenerGuard.guard.register(listener);
        this.listener = listener;
        this.requestInfo = requestInfo;
        // The policy gets 5 * 1000 = 5000 plus zeros for its other two arguments, and response
        // caching is turned off for this request.
        setRetryPolicy(new RetryPolicy(5 * 1000, 0, 0f));
        setShouldCache(false);
    }

    /**
     * Collects everything the server needs into a ConfigBuilder. Any Throwable is logged and the
     * partly filled builder is still returned, so a caller can get a builder that lacks the later
     * fields. The inner try blocks let the user id or the hash lookups fail without losing the
     * rest.
     */
    public static ConfigBuilder createBidRequest(AdRequestInfo requestInfo) {
        ConfigBuilder builder = new ConfigBuilder();
        try {
            builder.loadId = requestInfo.getLoadId();
            BidItemBuilder bidItemBuilder = new BidItemBuilder();
            // A new random UUID on each call, so each getBody call sends a different request id.
            bidItemBuilder.requestId = UUID.randomUUID().toString();
            bidItemBuilder.codeId = requestInfo.getCodeId();
            bidItemBuilder.height = requestInfo.getHeight();
            bidItemBuilder.networkType = NetworkStatus.isWifi() ? 0 : 1;
            bidItemBuilder.width = requestInfo.getWidth();
            bidItemBuilder.adType = requestInfo.getAdType();
            bidItemBuilder.bidFloor = requestInfo.getBidFloor();
            bidItemBuilder.count = 1; // currently, support 1 slot per request.
            List<BidItem> urlDataEntities = new ArrayList<>();
            urlDataEntities.add(bidItemBuilder.build());
            ObjectUtils.ensureValid(urlDataEntities);
            builder.urls = urlDataEntities;
            // The config comes from the default PlatformInfo instance, while slotInfo comes from
            // an instance that is given the application context.
            builder.config = PlatformInfo.getInstance().build();
            builder.slotInfo = PlatformInfo.getInstance(AppContextSource.getInstance().getContext()).build();
            BidResponseBuilder userBuilder = new BidResponseBuilder();
            try {
                // A non-empty user id from ContextHolder takes precedence, and DeviceUid is used
                // only when it is empty. If this fails, userBuilder.id stays unset but the request
                // still goes ahead.
                String uidV4 = TextUtils.isEmpty(ContextHolder.getUserId()) ? DeviceUid.getInstance().getUid() : ContextHolder.getUserId();
                userBuilder.id = uidV4;
            } catch (Throwable e) {
                AdLog.error("User Builder failed", e);
            }
            // Gender, keywords and extras are taken from the builder as they stand, since only id
            // was assigned above.
            UserInfo2 userInfo = new UserInfo2(userBuilder.id, userBuilder.gender, userBuilder.keywords, userBuilder.getExtras());
            builder.unit = userInfo;
            try {
                // Both lookups are keyed by the code id. An empty current hash leaves cHash
                // untouched.
                final String chash = AdExtMapDbHelper.getInstance().queryCurrentHash(requestInfo.getCodeId());
                if (!TextUtils.isEmpty(chash)) {
                    builder.cHash = chash;
                }

                String queryHashList = DatabaseHelper.getInstance().queryHashList(requestInfo.getCodeId());
                if (!TextUtils.isEmpty(queryHashList)) {
                    // The stored hashes are one comma-separated string, so "a,b" becomes the list
                    // [a, b]. Arrays.asList returns a fixed-size list backed by the split array.
                    final String[] split = queryHashList.split(",");
                    List<String> list = Arrays.asList(split);
                    builder.trackers = list;
                }
                AdLog.debug("---createBidRequest chash: " + builder.cHash + " sHash: " + queryHashList + " list " + builder.trackers);
            } catch (Exception e) {
                AdLog.warn("---createBidRequest Exception: ", e.getMessage() );
            }
            builder.sdkVersion = "4.2.8.5";
        } catch (Throwable throwable) {
            AdLog.error("createBidRequest error: ", throwable);
        }
        return builder;
    }

    /**
     * Handles a decoded BidResponse. Code 0 with a seatBid goes down the bid path: hload check,
     * price sort, unit building, then onSuccess. Every other case falls back to loadFromPool,
     * including a seatBid whose bid list is empty. An error is then reported only when the pool
     * returns nothing.
     */
    @Override
    /**
     * deliverResponse 解析成功
     */
    protected void deliverResponse(Object response) {
        ArrayList<MilavexAdUnit> milavexAdUnitArrayList;
        BidResponse bidResponse = (BidResponse) response;
        if (bidResponse != null) {
            if (bidResponse.code.intValue() == 0 && bidResponse.seatBid != null) {
                SeatBid seatBid = bidResponse.seatBid;
                List<AdDetail> ads = seatBid.bids;
                // A non-numeric hload throws inside parseInt before hasHload is set, so the check
                // below is skipped and hload is 0.
                int hload = 0;
                boolean hasHload = false;
                try {
                    // A null bid list throws a NullPointerException here, and the catch below
                    // turns it into hload 0.
                    if (!ads.isEmpty() && requestInfo != null && requestInfo.getExtOption() != null && requestInfo.getExtOption().containsKey("hload")) {
                        hload = Integer.parseInt(requestInfo.getExtOption().get("hload").toString());
                        hasHload = true;
                    }
                } catch (Exception e) {
                    hload = 0;
                }

                // a given hload value only passes with hload 1 and template type 2 or 3
                if (hasHload) {
                    try {
                        // For example, hload 2 never matches. The mismatch error stops processing
                        // only when a listener exists. A null templateType is a mismatch.
                        boolean templateMatched = hload == 1 && ads.get(0).templateType != null
                                && (ads.get(0).templateType.intValue() == 2 || ads.get(0).templateType.intValue() == 3);
                        if (!templateMatched && listener != null) {
                            listener.onError(AdError.ERROR_AD_NOT_MATCH.getErrorCode(), AdError.ERROR_AD_NOT_MATCH.getMessage(), requestInfo.getLoadId(), requestInfo);
                            return;
                        }
                    } catch (Exception e) {
                    }
                }

                // Sorting happens only when there are at least two bids. The copy leaves the
                // seatBid list itself in its original order. If the sort throws, the unsorted list
                // is kept.
                if (ads != null && !ads.isEmpty() && ads.size() != 1) {
                    try {
                        List<AdDetail> list = new ArrayList<>(ads);
                        Collections.sort(list, new PriceComparator(this));
                        ads = list;
                    } catch (Exception e) {
                    }

                }

                if (ads != null && !ads.isEmpty()) {
                    try {
                        ArrayList<MilavexAdUnit> unitArrayList = new ArrayList<>();
                        // Units follow the sorted order: i becomes unit.index and ads.size()
                        // becomes unit.total.
                        for (int i = 0; i < ads.size(); i++) {
                            final AdDetail ad = ads.get(i);
                            // Each unit carries the response id, the ad's own id, the request info
                            // and the hload value read above.
                            MilavexAdUnit unit = new MilavexAdUnit(ad, bidResponse.id, ad.adId, requestInfo, hload);
                            unit.initMacroKeys();
                            unitArrayList.add(unit);
                            // This runs before any settings are read below, so the unit sees the
                            // merged and cached values of mcr, cf, enableFullScreenClick,
                            // shakeAdType and cacheV.
                            applyAdExtras(ad, unit);
                            try {
                                if (ad.settings != null) {
                                    unit.closeStyle = AdUnitHelper.getSettingInt(ad.settings, "close_style");
                                    if (ad.settings.containsKey("valid_m")) {
                                        // checkValue joins the current time in milliseconds to
                                        // valid_m, giving for example "<millis>_45". Without
                                        // valid_m, or without settings at all, the suffix is 30.
                                        unit.checkValue = System.currentTimeMillis() + "_" + ad.settings.get("valid_m").stringValue;
                                    } else {
                                        unit.checkValue = System.currentTimeMillis() + "_30";
                                    }
                                } else {
                                    unit.checkValue = System.currentTimeMillis() + "_30";
                                }

                                // The default is 10 from settings. A skipTotalTime in extras
                                // overrides it further down.
                                unit.skipTotalTime = AdUnitHelper.getSettingIntOrDefault(ad.settings, "skipTotalTime", 10);
                                if (ad.extras != null) {
                                    unit.autoPlay = AdUnitHelper.getSettingInt(ad.extras, "video_auto_play");
                                    unit.videoMute = AdUnitHelper.getSettingInt(ad.extras, "video_mute");
                                    unit.total = ads.size();
                                    unit.index = i;
                                    unit.calcType = AdUnitHelper.getSettingInt(ad.extras, "price_t");
                                    unit.delayFlag = AdUnitHelper.getSettingInt(ad.extras, "skip_d");
                                    // Clamped to the range 5..90 with a default of 60: a value of
                                    // 3 becomes 5 and a value of 120 becomes 90.
                                    int rewardVideoMax = AdUnitHelper.getSettingIntOrDefault(ad.extras, "reward_video_max", 60);
                                    if (rewardVideoMax < 5) {
                                        rewardVideoMax = 5;
                                    }
                                    if (rewardVideoMax > 90) {
                                        rewardVideoMax = 90;
                                    }
                                    unit.rewardVideoMax = rewardVideoMax;
                                    unit.rewardOpenAppTime = AdUnitHelper.getSettingInt(ad.extras, "reward_experience_time");
                                    if (ad.extras.containsKey("skipTotalTime")) {
                                        unit.skipTotalTime = AdUnitHelper.getSettingIntOrDefault(ad.extras, "skipTotalTime", 10);
                                    }

                                    if (ad.extras.containsKey("slot_bucket_config_id") && ad.extras.get("slot_bucket_config_id") != null) {
                                        unit.bucketId = ad.extras.get("slot_bucket_config_id").stringValue;
                                    }
                                    if (ad.extras.containsKey("f_o")) {
                                        unit.fo_delay = ad.extras.get("f_o").stringValue;
                                    }
                                }
                                // The unit was already added to the list, so an exception anywhere
                                // in this block only skips the fields that remain for that unit.
                                int reqPerDay = AdUnitHelper.getSettingInt(ad.extras, "req_per_day");
                                RequestLimiter.getInstance().recordRequest(unit.getCodeId(), reqPerDay);
                            } catch (Exception e) {
                            }

                            // Runs after applyAdExtras, so an mcr from extras has already replaced
                            // the value in settings.
                            calcClickTimes(ad, unit);
                            // The unit receives the same settings map that applyAdExtras merged
                            // into.
                            unit.setSettingMap(ad.settings);
                            AdLog.debug("-------ad extraMap " + Calendar.getInstance().get(Calendar.HOUR_OF_DAY) + " " + ad.extras + " setting: " + ad.settings);
                        }

                        // A Throwable anywhere in the loop drops the whole batch: it is logged and
                        // neither callback fires.
                        if (listener != null) {
                            listener.onSuccess(unitArrayList, requestInfo);
                        }
                        return;
                    } catch (Throwable e) {
                        AdLog.error("ads Response: error ", e);
                        return;
                    }
                }
                // Reached when code is 0 and a seatBid exists but its bid list is null or empty.
                milavexAdUnitArrayList = loadFromPool();
                if (milavexAdUnitArrayList != null) {
                    listener.onSuccess(milavexAdUnitArrayList, requestInfo);
                } else if (requestInfo != null && !requestInfo.loadReported) {
                    listener.onError(AdError.ERROR_AD_BAD_REQUEST.getErrorCode(), "SeatBid is null", null, requestInfo);
                }
            } else {
                // Reached for a non-zero server code, or for code 0 with no seatBid. Only the
                // second case maps to the network error code below.
                milavexAdUnitArrayList = loadFromPool();
                if (milavexAdUnitArrayList != null) {
                    listener.onSuccess(milavexAdUnitArrayList, requestInfo);
                } else if (requestInfo != null && !requestInfo.loadReported) {
                    // The server's non-zero code is passed on as the error code; code 0 maps to
                    // the network error code.
                    int errorCode = bidResponse.code.intValue() != 0 ? bidResponse.code.intValue() : AdError.ERROR_AD_NETWORK.getErrorCode();
                    listener.onError(errorCode, AdError.ERROR_AD_NETWORK.getMessage(), bidResponse.id, requestInfo);
                }
            }
        } else {
            milavexAdUnitArrayList = loadFromPool();
            if (milavexAdUnitArrayList != null) {
                listener.onSuccess(milavexAdUnitArrayList, requestInfo);
            } else if (requestInfo != null && !requestInfo.loadReported) {
                listener.onError(AdError.ERROR_AD_INFORMATION_LOSE.getErrorCode(), "bidResponse is null", null, requestInfo);
            }
        }
    }

    /**
     * Sets unit.mcr from the ad settings based on recent click history, and does so only for user
     * status 0 with non-null settings. With no recorded click (timestamp <= 0) the settings value
     * is used. If the last click is older than a day, that value is used when present. Within a
     * day it is used only while the click count is below max; otherwise unit.mcr is left as it
     * was.
     */
    private void calcClickTimes(AdDetail ad, MilavexAdUnit unit) {
        if (AdSdkConfig.getInstance().getUserStatus() != 0) {
            return;
        }

        if (ad.settings == null) {
            return;
        }

        int defaultMcr = AdUnitHelper.getSettingInt(ad.settings, "mcr");
        ClickInfo clickInfo = ClickEvents.getClickInfo();

        long timestamp = clickInfo.timestamp;
        if (timestamp <= 0) {
            unit.mcr = defaultMcr;
            return;
        }

        try {
            int count = clickInfo.count;
            AdSdkConfig config = AdSdkConfig.getInstance();
            // falls back to 8 when the config has no usable mcr_m
            int max = 8;
            try {
                // toIntExact throws when the configured long does not fit in an int, and any such
                // failure leaves max at 8.
                max = Math.toIntExact(config.getCurrentConfig().sdkConfig.settings.get("mcr_m").longValue);
            } catch (Exception e) {
            }

            AdLog.debug("----calClickTimes: " + timestamp + " " + count + " " + (System.currentTimeMillis() - timestamp > 24 * 60 * 60 * 1000) + " " + defaultMcr + " max" + max);

            // 24 * 60 * 60 * 1000 = 86,400,000 ms. With max 8, a click 2 hours ago with count 3
            // sets mcr, while count 8 leaves it unchanged.
            if (System.currentTimeMillis() - timestamp > 24 * 60 * 60 * 1000) {
                if (ad.settings.get("mcr") != null) {
                    unit.mcr = defaultMcr;
                }
            } else if (count < max) {
                // If settings has no mcr, this throws and the outer catch leaves unit.mcr
                // unchanged.
                unit.mcr = Math.toIntExact(ad.settings.get("mcr").longValue);
            }
        } catch (Exception e) {
            AdLog.info("----calClickTimes:Exception  " + e.getMessage());
        }
    }

    /**
     * Starts from the base headers and adjusts them for this request. ADV is removed unless both
     * bridge checks pass, and SLOT_ID and APPID are set. ACTION_TYPE and MATERIAL_TYPE are added
     * only when a slot id exists and AdSlotStore can be loaded.
     */
    @Override
    public Map getHeaders() {
        Map headers = super.getHeaders();
        if (!(RuntimeAdBridge.isAdvEnabled() && RuntimeAdBridge.isAdvAllowed())) {
            headers.remove("ADV");
        }
        // Stays empty when there is no adRequest, which also skips the slot type lookups below.
        String slotId = "";
        if (requestInfo != null && requestInfo.adRequest != null) {
            slotId = requestInfo.adRequest.getCodeId();
            headers.put("SLOT_ID", slotId);
        }
        // AppID
        String appId;
        // fallback机制
        if (requestInfo != null && !TextUtils.isEmpty(requestInfo.remark)) {
            // A non-empty remark on the request takes precedence over the SDK-wide app id.
            appId = requestInfo.remark;
        } else {
            appId = MilaVexSdk.getInstance().getAppId();
        }
        headers.put("APPID", appId);
        Context context = MilaVexSdk.getInstance().getContext();
        if (context != null && !TextUtils.isEmpty(slotId)) {
            boolean hasSlotStore = false;
            try {
                // Only the class's presence is tested: the resolver calls run only when this class
                // name can be loaded.
                Class.forName("com.milavex.tools.AdSlotStore");
                hasSlotStore = true;
            } catch (Throwable e) {
                hasSlotStore = false;
            }
            if (hasSlotStore) {
                String actionType = SlotTypeResolver.getActionType(context, slotId);
                if (!TextUtils.isEmpty(actionType)) {
                    headers.put("ACTION_TYPE", actionType);
                }
                String materialType = SlotTypeResolver.getMaterialType(context, slotId);
                if (!TextUtils.isEmpty(materialType)) {
                    headers.put("MATERIAL_TYPE", materialType);
                }
            }
        }
        return headers;
    }

    /**
     * Asks AdPoolLoader for stored units for this code id and load id, passing a price selector
     * bound to this request and the value 5. Each returned unit is marked adPoolHit 1 and
     * adPoolReason 5. Returns null for an empty result or any Throwable, including a null
     * requestInfo; callers read null as having no pool units.
     */
    private ArrayList<MilavexAdUnit> loadFromPool() {
        try {
            ItemList itemList = AdPoolLoader.load(requestInfo.getCodeId(), requestInfo.getLoadId(), new AdPoolPriceSelector(this), 5);
            if (itemList != null && itemList.items != null && !itemList.items.isEmpty()) {
                for(int i = 0; i < itemList.items.size(); i++) {
                    itemList.items.get(i).adPoolHit = 1;
                    itemList.items.get(i).adPoolReason = 5;
                }
                return itemList.items;
            }
        } catch (Throwable throwable) {

        }
        return null;
    }

    /**
     * Pool units take precedence over the failure. Otherwise a ParseError maps to the
     * information-lose code and a message containing "400" maps to bad request. Every other error
     * maps to the network code. The "400" test is a substring match on the message text.
     */
    @Override
    public void deliverError(HttpRequestException error) {
        ArrayList<MilavexAdUnit> milavexAdUnitArrayList = loadFromPool();
        if (milavexAdUnitArrayList != null) {
            listener.onSuccess(milavexAdUnitArrayList, requestInfo);
        } else {
            if (error instanceof ParseError) {
                listener.onError(AdError.ERROR_AD_INFORMATION_LOSE.getErrorCode(), error.getMessage(), null, requestInfo);
            } else {
                if (error.getMessage() != null && error.getMessage().contains("400")) {
                    listener.onError(AdError.ERROR_AD_BAD_REQUEST.getErrorCode(), error.getMessage(), null, requestInfo);
                } else {
                    listener.onError(AdError.ERROR_AD_NETWORK.getErrorCode(), error.getMessage(), null, requestInfo);
                }
            }
        }
    }

    /**
     * Builds the request again on every call and encodes it. It returns null when requestInfo is
     * null or building failed. If encoding throws, the cp entry is removed from the map getHeaders
     * returns and encoding is tried once more. A second failure is not caught here.
     */
    @Override
    public byte[] getBody() {
        ProtoMessage message = null;
        try {
            if (requestInfo != null) {
                message = createBidRequest(requestInfo).build();
            }
        } catch (Throwable e) {
            AdLog.error("AdsRequest getBody error: ", e);
        }
        AdLog.debug(" request_url = "+getUrl()+"\n"+"  send ad request:" + message);
        byte[] body;
        if (message == null) {
            AdLog.error("builder Ads Post entry fail ");
            return null;
        }
        try {
            body = message.encode();
        } catch (Throwable e) {
            getHeaders().remove("cp");
            body = message.encode();
        }
        return body;
    }

    @Override
    public String getBodyContentType() {
        return "application/octet-stream";
    }

    /**
     * Turns the raw body into a BidResponse. Null data is a ParseError, and the body is
     * decompressed first when the cp header equals "1". Any Throwable, including a decode failure,
     * becomes a ParseError, which deliverError maps to the information-lose code.
     */
    @Override
    protected Response2 parseNetworkResponse(NetworkResponse response) {
        try {
            if (response.data == null) {
                return Response2.error(new ParseError(response));
            }
            byte[] data;
            if (response.headers.containsKey("cp") && "1".equals(response.headers.get("cp"))) {
                data = GzipUtil.decompress(response.data);
            } else {
                data = response.data;
            }

            final BidResponse bidResponse = BidResponse.ADAPTER.decode(data);
            if (bidResponse != null) {
                return Response2.success(bidResponse, HttpHeaderParser.parseCacheEntry(response));
            } else {
                return Response2.error(new ParseError(response));
            }
        } catch (Throwable throwable) {
            AdLog.error("AdsReq parseNetworkResponse error: ", throwable);
            return Response2.error(new ParseError(throwable));
        }
    }

    /**
     * Fills settings the response lacks from storage keyed by the code id and the ad's s_hash, or
     * an empty pattern when there is none. The first stored string is a JSON object whose values
     * are Base64 text of encoded ExtraValue, and keys already in settings win over stored ones.
     * isCache = 1 is set only if the whole load succeeds; null settings, a missing row or bad JSON
     * end quietly.
     */
    private void loadSettingsFromCache(AdDetail ad) {
        try {
            String pattern = "";
            if (ad.settings.containsKey("s_hash")) {
                pattern = ad.settings.get("s_hash").stringValue;
            }

            String[] values = DatabaseHelper.getInstance().queryExtArray(requestInfo.getCodeId(), pattern);
            final String s = values[0];
            final JSONTokener jsonTokener = new JSONTokener(s);
            final JSONObject jsonObject = new JSONObject(jsonTokener);
            final Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                Object object = jsonObject.get(key);
                byte[] decode = Base64.decode(object.toString(), Base64.NO_WRAP);
                if (!ad.settings.containsKey(key)) {
                    ad.settings.put(key, ExtraValue.ADAPTER.decode(decode));
                }
            }
            ad.settings.put("isCache", new ExtraValue(ExtraValueType.TYPE_INT, 1L));
        } catch (Exception e) {
        }
    }

    /**
     * Syncs the ad's extras and settings with local storage, then lets chosen extras override
     * settings. Extras that hold current_hash plus at least one other key are saved under the code
     * id and that hash, each value encoded and Base64'd into a JSON object. Any other extras map
     * gets the stored copy loaded into it and is marked isCache. Settings follow the same pattern
     * keyed by s_hash, and finally the overrides are applied with before/after pairs kept in
     * unit.originJson.
     */
    private void applyAdExtras(AdDetail ad, MilavexAdUnit unit) {
        try {
            // A map holding only current_hash has size 1, so it takes the load branch rather than
            // being saved.
            if (ad.extras != null && ad.extras.containsKey("current_hash") && ad.extras.size() > 1) {
                try {

                    JSONObject jsonObject = new JSONObject();
                    Set<String> strings = ad.extras.keySet();
                    for (String key : strings) {
                        byte[] bytes = ad.extras.get(key).encode();
                        String encode = Base64.encodeToString(bytes, Base64.NO_WRAP);
                        jsonObject.put(key, encode);
                    }
                    AdExtMapDbHelper.getInstance().insertOrReplace(unit.getCodeId(), ad.extras.get("current_hash").stringValue, jsonObject.toString());
                } catch (Exception e) {

                }
            } else {
                try {
                    String s = AdExtMapDbHelper.queryExtMap(unit.getCodeId());
                    final JSONTokener jsonTokener = new JSONTokener(s);
                    final JSONObject jsonObject = new JSONObject(jsonTokener);
                    final Iterator<String> keys = jsonObject.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        Object object = jsonObject.get(key);
                        byte[] decode = Base64.decode(object.toString(), Base64.NO_WRAP);
                        // Unlike the settings path, loaded extras overwrite keys the response
                        // already had. A null extras map throws and isCache is not set.
                        ad.extras.put(key, ExtraValue.ADAPTER.decode(decode));
                    }
                    ad.extras.put("isCache", new ExtraValue(ExtraValueType.TYPE_INT, 1L));
                } catch (Exception e) {

                }

            }
            AdLog.debug("-----ad.ext jsonObject extra; " + ad.extras);
            if (ad.settings != null && ad.settings.containsKey("s_hash") && ad.settings.size() > 1) {
                final String s_hash = ad.settings.get("s_hash").stringValue;
                JSONObject jsonObject = new JSONObject();
                Set<String> strings = ad.settings.keySet();
                for (String key : strings) {
                    byte[] bytes = ad.settings.get(key).encode();
                    String encode = Base64.encodeToString(bytes, Base64.NO_WRAP);
                    jsonObject.put(key, encode);
                }
                DatabaseHelper.saveExt(unit.getCodeId(), s_hash, jsonObject.toString());
            } else {
                loadSettingsFromCache(ad);
            }
            if (ad.extras != null && ad.settings != null) {
                JSONObject jsonObject = new JSONObject();
                // A cf in extras removes cf from settings instead of copying it over. The s_d/e_d
                // pair is recorded only when both maps held cf.
                if (ad.extras.containsKey("cf")) {
                    if (ad.settings.containsKey("cf")) {
                        jsonObject.put("s_d", AdUnitHelper.getSettingInt(ad.settings, "cf"));
                        jsonObject.put("e_d", AdUnitHelper.getSettingInt(ad.extras, "cf"));
                    }
                    //优先级最高
                    ad.settings.remove("cf");
                }

                // An mcr in extras replaces the settings value, and calcClickTimes later reads
                // that value.
                if (ad.extras.containsKey("mcr")) {
                    if (ad.settings.containsKey("mcr")) {
                        jsonObject.put("s_m", AdUnitHelper.getSettingInt(ad.settings, "mcr"));
                        jsonObject.put("e_m", AdUnitHelper.getSettingInt(ad.extras, "mcr"));
                    }
                    //优先级最高
                    ad.settings.put("mcr", ad.extras.get("mcr"));
                }

                // Unlike cf and mcr, this pair is recorded whenever extras has the key, whether or
                // not settings had it.
                if (ad.extras.containsKey("enableFullScreenClick")) {
                    jsonObject.put("s_f", AdUnitHelper.getSettingInt(ad.settings, "enableFullScreenClick"));
                    jsonObject.put("e_f", AdUnitHelper.getSettingInt(ad.extras, "enableFullScreenClick"));
                    ad.settings.put("enableFullScreenClick", ad.extras.get("enableFullScreenClick"));
                }

                if (ad.extras.containsKey("shakeAdType")) {
                    jsonObject.put("s_s", AdUnitHelper.getSettingInt(ad.settings, "shakeAdType"));
                    jsonObject.put("e_s", AdUnitHelper.getSettingInt(ad.extras, "shakeAdType"));
                    ad.settings.put("shakeAdType", ad.extras.get("shakeAdType"));
                }

                if (ad.extras.containsKey("cacheV")) {
                    ad.settings.put("cacheV", ad.extras.get("cacheV"));
                }

                // originJson is assigned only when at least one pair was recorded; otherwise the
                // unit keeps its earlier value.
                if (jsonObject.length() > 0) {
                    unit.originJson = jsonObject.toString();
                }
            }

            AdLog.debug("-----ad.ext jsonObject  setting: " + ad.settings);
        } catch (Exception e) {
            e.printStackTrace();
            AdLog.info("-----ad.ext Exception " + e.getMessage());
        }
    }
}
