/*
 * Rewrites the caching headers of every network response before the cache sees it.
 */
package com.caldero.vipnews.network.interceptors;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * A network interceptor: marks each response that came over the network as cacheable for a
 * minute, so the response cache keeps it for later and for offline loads.
 */
public class ResponseCacheInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Response originalResponse = chain.proceed(chain.request());
        return originalResponse.newBuilder()
                .removeHeader("Pragma")
                .header("Cache-Control", "public, max-age=" + 60)
                .build();
    }
}
