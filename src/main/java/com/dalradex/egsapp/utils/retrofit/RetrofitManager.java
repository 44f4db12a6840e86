package com.dalradex.egsapp.utils.retrofit;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit for a server that answers without the app's wrapper, such as a door's own HTTP API:
 * one instance per base URL, with Gson and the RxJava2 call adapter.
 */
public class RetrofitManager {
    private static final Map<String, RetrofitManager> INSTANCES = new HashMap<>();
    private final Retrofit mRetrofit;

    private RetrofitManager(String baseUrl) {
        mRetrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    /**
     * The instance for the base URL, made the first time it is asked for.
     */
    public static synchronized RetrofitManager getOurInstance(String baseUrl) {
        RetrofitManager manager = INSTANCES.get(baseUrl);
        if (manager == null) {
            manager = new Builder().baseUrl(baseUrl).build();
        }
        return manager;
    }

    public <T> T createReq(Class<T> api) {
        return mRetrofit.create(api);
    }

    public static class Builder {
        private String mBaseUrl;

        public Builder baseUrl(String baseUrl) {
            mBaseUrl = baseUrl;
            return this;
        }

        /**
         * No server this is used for takes a token, so none is sent.
         */
        public Builder token(String token) {
            return this;
        }

        public RetrofitManager build() {
            RetrofitManager manager = new RetrofitManager(mBaseUrl);
            synchronized (RetrofitManager.class) {
                INSTANCES.put(mBaseUrl, manager);
            }
            return manager;
        }
    }
}
