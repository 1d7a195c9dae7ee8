/*
 * Builds a fresh Retrofit instance on every call for either service. The base URL is the system
 * property read at that moment, the OkHttp client comes from the caller's builder, JSON goes
 * through Gson, and callbacks are posted to the main thread. The property is read on each call, so
 * changing it affects only clients built afterwards, even within one screen.
 */
package com.caldero.vipnews.network;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit instances of the two services. Each base URL is a setting (a Java system
 * property) whose default is the real service, so a run can point the app at another server.
 */
public class ApiClient {
    /**
     * Retrofit only accepts a base URL that ends in a slash. Both defaults do, and any override
     * must as well.
     */
    private static final String NEWS_BASE_URL = "https://newsapi.org/v2/";
    private static final String MOVIES_BASE_URL = "https://api.themoviedb.org/3/";

    public static Retrofit getClient(OkHttpClient.Builder httpClientBuilder) {
        return build(System.getProperty("vipnews.newsBaseUrl", NEWS_BASE_URL), httpClientBuilder);
    }

    public static Retrofit getMoviesClient(OkHttpClient.Builder httpClientBuilder) {
        return build(System.getProperty("vipnews.moviesBaseUrl", MOVIES_BASE_URL), httpClientBuilder);
    }

    private static Retrofit build(String baseUrl, OkHttpClient.Builder httpClientBuilder) {
        // A Handler on the main looper runs the posted callbacks one after another on the UI
        // thread.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(httpClientBuilder.build())
                .addConverterFactory(GsonConverterFactory.create())
                // Callbacks touch views, so they are posted to the main thread; Retrofit only
                // finds that thread by itself on a Dalvik VM.
                .callbackExecutor(new Executor() {
                    @Override
                    public void execute(Runnable runnable) {
                        mainHandler.post(runnable);
                    }
                })
                .build();
    }
}
