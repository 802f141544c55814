package com.galnovo.tygsmart.network;

import com.almin.retrofitlibrary.ApiConfigProvider;

import okhttp3.HttpUrl;

/** Points a request at the server that serves its path's first segment (the app's server setting). */
public class HoriUrlProcessor {
    private final ApiConfigProvider apiConfigProvider;

    public HoriUrlProcessor(ApiConfigProvider apiConfigProvider) {
        this.apiConfigProvider = apiConfigProvider;
    }

    public HttpUrl process(HttpUrl url) {
        String first = "/" + url.pathSegments().get(0);
        String base = RxjavaRetrofitNetworkUtils.getInstance().getServerBaseUrl(first);
        HttpUrl moved = HttpUrl.parse(base + url.encodedPath().substring(Math.min(first.length() + 1, url.encodedPath().length())));
        return moved == null ? url : moved.newBuilder().encodedQuery(url.encodedQuery()).build();
    }
}
