/*
 * OkHttp interceptor that takes nanoTime readings before and after chain.proceed and returns the
 * response unchanged. Any IOException from proceed reaches the caller.
 */
package com.misaza.td.strategy.merge;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

final class TimingInterceptor implements Interceptor {
    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        long start = System.nanoTime();
        Response response = chain.proceed(request);
        long end = System.nanoTime();
        return response;
    }
}
