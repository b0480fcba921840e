/*
 * Configures an OkHttpClient.Builder to rewrite caching behaviour. A fixed max age replaces the
 * Cache-Control header of responses, and when a connectivity checker reports no connection,
 * requests are forced to use the cache. Settings are collected with setMaxAge and
 * setConnectivityChecker. build() then turns them into one TransformInterceptor that pairs a
 * request transform with a response transform, using pass-through transforms for whatever is not
 * set. With nothing set, build returns the builder unchanged.
 */
package com.misaza.td.strategy.merge.api.interceptor;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.util.concurrent.TimeUnit;

public class CacheControlInterceptor {

    private OkHttpClient.Builder clientBuilder;
    /**
     * Only build() fills this, from maxAge and maxAgeUnit; setMaxAge clears it.
     */
    private CacheControlInterceptor.MaxAgeProvider maxAgeProvider;
    private CacheControlInterceptor.ConnectivityChecker connectivityChecker;
    private long maxAge;
    /**
     * Null means no max age was set. A non-null unit is what makes build add the max-age rewrite,
     * even when maxAge is 0, which yields max-age=0.
     */
    private TimeUnit maxAgeUnit;

    private CacheControlInterceptor(OkHttpClient.Builder clientBuilder) {
        this.clientBuilder = clientBuilder;
    }

    public static CacheControlInterceptor create(OkHttpClient.Builder clientBuilder) {
        return new CacheControlInterceptor(clientBuilder);
    }

    public CacheControlInterceptor setMaxAge(long maxAge, TimeUnit maxAgeUnit) {
        this.maxAgeProvider = null;
        this.maxAge = maxAge;
        this.maxAgeUnit = maxAgeUnit;
        return this;
    }

    public CacheControlInterceptor setConnectivityChecker(CacheControlInterceptor.ConnectivityChecker checker) {
        this.connectivityChecker = checker;
        return this;
    }

    public OkHttpClient.Builder build() {
        // When nothing is configured, no interceptor is added.
        if(connectivityChecker == null && maxAgeUnit == null && maxAgeProvider == null)
            return clientBuilder;

        // A fixed max age becomes the provider; for example, setMaxAge(2, TimeUnit.MINUTES) yields
        // a provider returning 120 seconds.
        if(maxAgeUnit != null) {
            this.maxAgeProvider = new CacheControlInterceptor.FixedMaxAgeProvider(maxAge, maxAgeUnit);
        }

        // The response side rewrites headers only when a max age exists; otherwise it passes
        // responses through unchanged.
        CacheControlInterceptor.NoOpResponseTransform responseTransform = maxAgeProvider != null
                ? new CacheControlInterceptor.MaxAgeResponseTransform(maxAgeProvider)
                : new CacheControlInterceptor.NoOpResponseTransform();
        CacheControlInterceptor.NoOpRequestTransform requestTransform = connectivityChecker != null
                ? new CacheControlInterceptor.ConnectivityRequestTransform(connectivityChecker)
                : new CacheControlInterceptor.NoOpRequestTransform();
        Interceptor interceptor = createChain(requestTransform, responseTransform);

        // The same interceptor is always registered as a network interceptor, and also as an
        // application interceptor only when a connectivity checker is set. Calling build again registers another instance.
        clientBuilder.addNetworkInterceptor(interceptor);
        if(connectivityChecker != null) {
            clientBuilder.addInterceptor(interceptor);
        }

        return clientBuilder;
    }

    private static Interceptor createChain(CacheControlInterceptor.NoOpRequestTransform requestTransform,
                                      CacheControlInterceptor.NoOpResponseTransform responseTransform) {
        return new TransformInterceptor(requestTransform, responseTransform);
    }

    public interface ConnectivityChecker {
        boolean isConnected();
    }

    public interface MaxAgeProvider {
        /**
         * Returns seconds, which are written directly into the max-age directive.
         */
        long getMaxAgeSeconds();
    }

    /**
     * Base request transform that returns the request unchanged; subclasses override
     * transformRequest, and the private constructor limits creation to this class.
     */
    static class NoOpRequestTransform {
        private NoOpRequestTransform() {
        }

        public Request transformRequest(Request request) {
            return request;
        }
    }

    static class NoOpResponseTransform {
        private NoOpResponseTransform() {
        }

        public Response transformResponse(Response response) {
            return response;
        }
    }

    private static class FixedMaxAgeProvider implements CacheControlInterceptor.MaxAgeProvider {
        private long duration;

        private TimeUnit unit;

        private FixedMaxAgeProvider(long duration, TimeUnit unit) {
            this.unit = unit;
            this.duration = duration;
        }

        @Override
        public long getMaxAgeSeconds() {
            // toSeconds truncates, so 1500 milliseconds gives 1 and 500 milliseconds gives 0.
            return unit.toSeconds(duration);
        }
    }

    private static class MaxAgeResponseTransform extends CacheControlInterceptor.NoOpResponseTransform {
        private CacheControlInterceptor.MaxAgeProvider maxAgeProvider;

        private MaxAgeResponseTransform(CacheControlInterceptor.MaxAgeProvider maxAgeProvider) {
            this.maxAgeProvider = maxAgeProvider;
        }

        @Override
        public Response transformResponse(Response response) {
            Response.Builder newResponseBuilder = response.newBuilder();
            newResponseBuilder.removeHeader("Pragma");
            newResponseBuilder.removeHeader("Cache-Control");
            // header() replaces rather than appends; for example, a provider value of 120 yields
            // Cache-Control: max-age=120.
            newResponseBuilder.header("Cache-Control", "max-age=" + maxAgeProvider.getMaxAgeSeconds());
            return newResponseBuilder.build();
        }
    }

    private static class ConnectivityRequestTransform extends CacheControlInterceptor.NoOpRequestTransform {
        private CacheControlInterceptor.ConnectivityChecker connectivityChecker;

        private ConnectivityRequestTransform(CacheControlInterceptor.ConnectivityChecker connectivityChecker) {
            this.connectivityChecker = connectivityChecker;
        }

        @Override
        public Request transformRequest(Request request) {
            Request.Builder newRequestBuilder = request.newBuilder();
            // When offline, FORCE_CACHE makes OkHttp answer only from its cache, returning a 504
            // if nothing suitable is cached; online requests are rebuilt unchanged.
            if(!connectivityChecker.isConnected()) {
                newRequestBuilder.cacheControl(CacheControl.FORCE_CACHE);
            }
            return newRequestBuilder.build();
        }
    }
}
