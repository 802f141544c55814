// Stand-in for the retrofitlibrary wrapper's RetrofitClientProvider (library not served): builds one
// Retrofit on OkHttp with the subclass's base URL, interceptors and converter, then lets it make its services.
package com.almin.retrofitlibrary;

import okhttp3.OkHttpClient;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public abstract class RetrofitClientProvider {
    private Retrofit retrofit;

    public void init(ApiConfigProvider apiConfigProvider) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        addInterceptor(builder);
        retrofit = new Retrofit.Builder().baseUrl(getBaseUrl()).client(builder.build())
                .addConverterFactory(getGsonConverter())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create()).build();
        initService();
    }

    protected void addInterceptor(OkHttpClient.Builder builder) {
    }

    protected Converter.Factory getGsonConverter() {
        return GsonConverterFactory.create();
    }

    protected abstract void initService();

    protected abstract String getBaseUrl();

    public Retrofit getRetrofit() {
        return retrofit;
    }
}
