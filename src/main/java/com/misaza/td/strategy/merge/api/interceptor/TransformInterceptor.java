package com.misaza.td.strategy.merge.api.interceptor;

import e.E;
import e.L;
import e.P;

import java.io.IOException;

/**
 * Applies the request transform before the call proceeds and the response transform after it
 * returns. Either transform may be the no-op base class.
 */
final class TransformInterceptor implements E {

    final CacheControlInterceptor.NoOpRequestTransform requestTransform;
    final CacheControlInterceptor.NoOpResponseTransform responseTransform;

    TransformInterceptor(CacheControlInterceptor.NoOpRequestTransform requestTransform,
                         CacheControlInterceptor.NoOpResponseTransform responseTransform) {
        this.requestTransform = requestTransform;
        this.responseTransform = responseTransform;
    }

    @Override
    public P intercept(E.a_2 chain) throws IOException {
        L request = chain.b();
        L requestProxy = requestTransform.transformRequest(request);
        P response = chain.a(requestProxy);
        return responseTransform.transformResponse(response);
    }
}
