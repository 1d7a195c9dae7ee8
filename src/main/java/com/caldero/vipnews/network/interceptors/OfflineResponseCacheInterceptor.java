/*
 * An OkHttp interceptor that rewrites the outgoing request's Cache-Control only while the device
 * reports no network. Otherwise the request passes unchanged, so the normal cache rules apply.
 */
package com.caldero.vipnews.network.interceptors;

import com.caldero.vipnews.util.UtilityMethods;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * With no network, asks for a cached response only, however stale (up to four weeks); the cache
 * answers 504 when it holds none.
 */
public class OfflineResponseCacheInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // The check goes through MyApplication, so it needs the application to have been created
        // first.
        if (!UtilityMethods.isNetworkAvailable()) {
            // 2419200 seconds is 28 days.
            request = request.newBuilder()
                    .header("Cache-Control", "public, only-if-cached, max-stale=" + 2419200)
                    .build();
        }
        return chain.proceed(request);
    }
}
