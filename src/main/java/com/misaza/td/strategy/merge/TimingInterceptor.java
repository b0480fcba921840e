package com.misaza.td.strategy.merge;

import java.io.IOException;

final class TimingInterceptor implements okhttp3.Interceptor {
    @Override
    public okhttp3.Response intercept(okhttp3.Interceptor.Chain chain) throws IOException {
        okhttp3.Request request = chain.request();
        long start = System.nanoTime();
        okhttp3.Response response = chain.proceed(request);
        long end = System.nanoTime();
        return response;
    }
}
