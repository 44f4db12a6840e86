/*
 * Stand-in for the xbase library's RetrofitCenter (the library is not served by any registry):
 * builds the Retrofit service of an API interface against the base URL in its REMOTE_URL field,
 * with the converters added through addConverter, then Gson, and the RxJava2 call adapter. The
 * session cookies are kept in NetPrefUtil under "cookies".
 */
package me.xujichang.xbase.net.retrofit;

import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import me.xujichang.xbase.net.ext.NetPrefUtil;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitCenter {
    private static final String COOKIES = "cookies";
    private static final List<Converter.Factory> sConverters = new ArrayList<>();
    private static final OkHttpClient sClient = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .cookieJar(new PrefCookieJar())
            .build();

    public static void addConverter(Converter.Factory factory) {
        sConverters.add(factory);
    }

    public static <T> T getApi(Class<T> api) {
        String baseUrl;
        try {
            baseUrl = (String) api.getField("REMOTE_URL").get(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(api.getName() + " has no REMOTE_URL", e);
        }
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(sClient)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        for (Converter.Factory factory : sConverters) {
            builder.addConverterFactory(factory);
        }
        return builder.addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(api);
    }

    /**
     * Cookies as their Set-Cookie text; a new cookie replaces the one of the same name.
     */
    private static class PrefCookieJar implements CookieJar {
        @Override
        public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
            SharedPreferences preferences = NetPrefUtil.getDefault();
            Set<String> saved = new HashSet<>();
            for (Cookie old : load(url, preferences)) {
                boolean replaced = false;
                for (Cookie cookie : cookies) {
                    replaced |= cookie.name().equals(old.name());
                }
                if (!replaced) {
                    saved.add(old.toString());
                }
            }
            for (Cookie cookie : cookies) {
                saved.add(cookie.toString());
            }
            preferences.edit().putStringSet(COOKIES, saved).apply();
        }

        @Override
        public synchronized List<Cookie> loadForRequest(HttpUrl url) {
            List<Cookie> result = new ArrayList<>();
            for (Cookie cookie : load(url, NetPrefUtil.getDefault())) {
                if (cookie.matches(url)) {
                    result.add(cookie);
                }
            }
            return result;
        }

        private List<Cookie> load(HttpUrl url, SharedPreferences preferences) {
            List<Cookie> cookies = new ArrayList<>();
            Set<String> texts = preferences.getStringSet(COOKIES, null);
            if (texts != null) {
                for (String text : texts) {
                    Cookie cookie = Cookie.parse(url, text);
                    if (cookie != null) {
                        cookies.add(cookie);
                    }
                }
            }
            return cookies;
        }
    }
}
