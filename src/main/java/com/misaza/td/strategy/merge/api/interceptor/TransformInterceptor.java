/*
 * OkHttp interceptor that applies a request transform before passing the request on and a response
 * transform to whatever comes back. CacheControlInterceptor.build creates it and may register the
 * same instance as both a network and an application interceptor.
 */
package com.misaza.td.strategy.merge.api.interceptor;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;

final class TransformInterceptor implements Interceptor {

    final CacheControlInterceptor.NoOpRequestTransform requestTransform;
    final CacheControlInterceptor.NoOpResponseTransform responseTransform;

    TransformInterceptor(CacheControlInterceptor.NoOpRequestTransform requestTransform,
                         CacheControlInterceptor.NoOpResponseTransform responseTransform) {
        this.requestTransform = requestTransform;
        this.responseTransform = responseTransform;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        Request requestProxy = requestTransform.transformRequest(request);
        // An IOException from chain.proceed propagates, and the response transform does not run.
        Response response = chain.proceed(requestProxy);
        return responseTransform.transformResponse(response);
    }
}
