/*
 * Builds a link through chained calls that each return the same builder. setModule, module and
 * host choose the module, and setPath and path choose the page path. The appendXxx calls add query
 * parameters in the order they are called, and build() joins the parts. State stays on the
 * instance, so build() can run more than once, and each append call adds another parameter.
 */
package com.galnovo.tygsmart.util;

import com.galnovo.tygsmart.MerchantApp;
import com.galnovo.tygsmart.constant.Global;
import com.galnovo.tygsmart.network.RxjavaRetrofitNetworkUtils;

/**
 * Builds a link to a page of one of the platform's modules: the module's server (from the server
 * configs, else the app's server setting), the page path, then the session's parameters asked for.
 */
public class UrlBuilder {
    private String module;
    private String path = "";
    /**
     * The query string is kept without a leading separator; build() decides whether to join it
     * with "?" or "&".
     */
    private final StringBuilder query = new StringBuilder();

    public UrlBuilder setModule(String module) {
        this.module = module;
        return this;
    }

    public UrlBuilder module(String module) {
        return setModule(module);
    }

    public UrlBuilder host(String module) {
        return setModule(module);
    }

    public UrlBuilder setPath(String path) {
        this.path = path;
        return this;
    }

    public UrlBuilder path(String path) {
        return setPath(path);
    }

    private UrlBuilder param(String name, String value) {
        // The value is written as given, and null becomes empty: a null token gives "token=".
        // Parameters after the first are joined with "&".
        query.append(query.length() == 0 ? "" : "&").append(name).append('=').append(value == null ? "" : value);
        return this;
    }

    public UrlBuilder appendToken() {
        return param("token", Global.getToken);
    }

    public UrlBuilder appendUserId() {
        // With no signed-in user, the userId is empty.
        return param("userId", Global.sLoginUser == null ? "" : Global.sLoginUser.getUserId());
    }

    public UrlBuilder appendOrganizationSeq() {
        return param("organizationSeq", Global.organizationSeq);
    }

    public UrlBuilder appendVersion() {
        return param("version", MerchantApp.getInstance().getVersion());
    }

    public UrlBuilder appendTimestamp() {
        return param("timestamp", String.valueOf(System.currentTimeMillis()));
    }

    public String build() {
        // The module is looked up with a leading "/", so setModule should be called before
        // build().
        String base = RxjavaRetrofitNetworkUtils.getInstance().getServerBaseUrl("/" + module);
        String url = base + path;
        if (query.length() == 0) {
            return url;
        }
        // Chooses the separator: a url ending in "?" takes the query directly, "a?x=1" becomes
        // "a?x=1&token=t", and any other url gets "?".
        return url + (url.endsWith("?") ? "" : url.contains("?") ? "&" : "?") + query;
    }
}
