package com.welnevan.rxretrofit;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.HashMap;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * RxRetrofit.init(baseUrl[, headers]).create(Api.class): a Retrofit service whose calls are RxJava 1
 * Observables, with JSON bodies, and with the given headers on every request it makes.
 * <p>
 * When the JVM system property {@code server.origin} (e.g. http://127.0.0.1:8080) is set, its scheme,
 * host and port replace those of the base URL; the path is kept.
 */
public class RxRetrofit {

    public static final String ORIGIN_PROPERTY = "server.origin";

    /** Dates travel as "yyyy-MM-dd HH:mm:ss"; ISO 8601 is also read. */
    private static final Gson GSON = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final Retrofit retrofit;

    private RxRetrofit(Retrofit retrofit) {
        this.retrofit = retrofit;
    }

    public static RxRetrofit init(String baseUrl) {
        return init(baseUrl, null);
    }

    /** @param headers sent as they are now with every request of this instance (e.g. the token) */
    public static RxRetrofit init(String baseUrl, Map<String, String> headers) {
        final Map<String, String> fixed = headers == null ? new HashMap<>() : new HashMap<>(headers);
        OkHttpClient client = CLIENT.newBuilder().addInterceptor(chain -> {
            Request.Builder request = chain.request().newBuilder();
            for (Map.Entry<String, String> header : fixed.entrySet()) {
                if (header.getValue() != null) {
                    request.header(header.getKey(), header.getValue());
                }
            }
            return chain.proceed(request.build());
        }).build();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(applyOrigin(baseUrl))
                .client(client)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(GSON))
                .build();
        return new RxRetrofit(retrofit);
    }

    public <T> T create(Class<T> service) {
        return retrofit.create(service);
    }

    /** The URL with the scheme, host and port of {@code server.origin} when that is set. */
    static String applyOrigin(String url) {
        String origin = System.getProperty(ORIGIN_PROPERTY);
        if (origin == null || origin.isEmpty()) {
            return url;
        }
        HttpUrl to = HttpUrl.parse(origin);
        if (to == null) {
            throw new IllegalArgumentException(ORIGIN_PROPERTY + " is not a URL: " + origin);
        }
        return HttpUrl.parse(url).newBuilder().scheme(to.scheme()).host(to.host()).port(to.port()).build().toString();
    }
}
