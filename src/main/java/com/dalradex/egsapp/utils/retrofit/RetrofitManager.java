package com.dalradex.egsapp.utils.retrofit;

import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit for a server that answers without the app's wrapper, such as a door's own HTTP API:
 * one instance per base URL, with Gson and the RxJava2 call adapter. A non-empty token is sent in
 * the "token" header.
 */
public class RetrofitManager {
    private static final Map<String, RetrofitManager> INSTANCES = new HashMap<>();
    private final Retrofit mRetrofit;

    private RetrofitManager(String baseUrl, final String token) {
        OkHttpClient.Builder client = new OkHttpClient.Builder();
        if (token != null && !token.isEmpty()) {
            client.addInterceptor(chain -> {
                Request request = chain.request().newBuilder().header("token", token).build();
                return chain.proceed(request);
            });
        }
        mRetrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client.build())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    /**
     * The instance for the base URL, made with no token the first time it is asked for.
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
        private String mToken;

        public Builder baseUrl(String baseUrl) {
            mBaseUrl = baseUrl;
            return this;
        }

        public Builder token(String token) {
            mToken = token;
            return this;
        }

        public RetrofitManager build() {
            RetrofitManager manager = new RetrofitManager(mBaseUrl, mToken);
            synchronized (RetrofitManager.class) {
                INSTANCES.put(mBaseUrl, manager);
            }
            return manager;
        }
    }
}
