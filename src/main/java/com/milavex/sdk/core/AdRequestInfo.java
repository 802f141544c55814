/*
 * Per-load snapshot of an AdRequest: the constructor copies its code ids, size, bid floor, ext
 * options and load id, and keeps the request itself. Only loadId and extOption can be replaced
 * afterwards.
 */
package com.milavex.sdk.core;

import com.milavex.sdk.api.AdRequest;

import java.io.Serializable;
import java.util.Map;

public class AdRequestInfo implements Serializable {
    /**
     * Set by the caller when loading starts; InterstitialAdCoordinator stores
     * System.currentTimeMillis() here.
     */
    public long loadStartTime;
    public String remark;
    public boolean loadReported = false;
    public boolean showReported = false;
    /**
     * Comes from the constructor argument, not the request; the interstitial coordinator passes 2.
     */
    private final int adType;
    private final String codeId;
    private Map extOption;
    private final String otherCodeId;
    private String loadId;
    private int height;
    private int width;
    private int bidFloor;
    public AdRequest adRequest;

    public String getCodeId() {
        return this.codeId;
    }

    public void setLoadId(String loadId) {
        this.loadId = loadId;
    }

    public void setExtOption(Map extOption) {
        this.extOption = extOption;
    }

    public int getAdType() {
        return this.adType;
    }

    public int getBidFloor() {
        return this.bidFloor;
    }

    public int getHeight() {
        return this.height;
    }

    public String getLoadId() {
        return this.loadId;
    }

    public Map getExtOption() {
        return this.extOption;
    }

    public String getOtherCodeId() {
        return this.otherCodeId;
    }

    public int getWidth() {
        return this.width;
    }

    /**
     * All getters are read once here, so adRequest must be non-null and later changes to it do not
     * reach these copies.
     */
    public AdRequestInfo(AdRequest adRequest, int type) {
        this.adRequest = adRequest;
        this.adType = type;
        this.codeId = adRequest.getCodeId();
        this.width = adRequest.getWidth();
        this.height = adRequest.getHeight();
        this.bidFloor = adRequest.getBidFloor();
        this.extOption = adRequest.getExtOption();
        this.otherCodeId = adRequest.getOtherCodeId();
        this.loadId = adRequest.getLoadId();
    }
}
