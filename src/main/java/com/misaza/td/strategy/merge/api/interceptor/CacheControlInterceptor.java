package com.misaza.td.strategy.merge.api.interceptor;

import e.E;
import e.I;
import e.L;
import e.P;
import e.h_2;

import java.util.concurrent.TimeUnit;

/**
 * Configures caching on a client builder. Nothing is added until build is called.
 */
public class CacheControlInterceptor {

    private I.a_2 clientBuilder;
    private CacheControlInterceptor.MaxAgeProvider maxAgeProvider;
    private CacheControlInterceptor.ConnectivityChecker connectivityChecker;
    private long maxAge;
    private TimeUnit maxAgeUnit;

    private CacheControlInterceptor(I.a_2 clientBuilder) {
        this.clientBuilder = clientBuilder;
    }

    public static CacheControlInterceptor create(I.a_2 clientBuilder) {
        return new CacheControlInterceptor(clientBuilder);
    }

    /**
     * A fixed max age clears any provider and takes its place in build.
     */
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

    public I.a_2 build() {
        // With nothing configured, the builder is returned untouched and no interceptor is added.
        if(connectivityChecker == null && maxAgeUnit == null && maxAgeProvider == null)
            return clientBuilder;

        // A non-null unit is the marker that setMaxAge was called.
        if(maxAgeUnit != null) {
            this.maxAgeProvider = new CacheControlInterceptor.FixedMaxAgeProvider(maxAge, maxAgeUnit);
        }

        // Response headers are rewritten only when a max age exists. Otherwise responses pass
        // through unchanged.
        CacheControlInterceptor.NoOpResponseTransform responseTransform = maxAgeProvider != null
                ? new CacheControlInterceptor.MaxAgeResponseTransform(maxAgeProvider)
                : new CacheControlInterceptor.NoOpResponseTransform();
        CacheControlInterceptor.NoOpRequestTransform requestTransform = connectivityChecker != null
                ? new CacheControlInterceptor.ConnectivityRequestTransform(connectivityChecker)
                : new CacheControlInterceptor.NoOpRequestTransform();
        E interceptor = createChain(requestTransform, responseTransform);

        // The same interceptor is always registered through b, and also through a only when a
        // connectivity checker is set. Calling build again registers another instance.
        clientBuilder.b(interceptor);
        if(connectivityChecker != null) {
            clientBuilder.a(interceptor);
        }

        return clientBuilder;
    }

    private static E createChain(CacheControlInterceptor.NoOpRequestTransform requestTransform,
                                      CacheControlInterceptor.NoOpResponseTransform responseTransform) {
        return new TransformInterceptor(requestTransform, responseTransform);
    }

    public interface ConnectivityChecker {
        boolean isConnected();
    }

    public interface MaxAgeProvider {
        long getMaxAgeSeconds();
    }

    /**
     * The private constructor limits instances to this class and its nested subclasses.
     */
    static class NoOpRequestTransform {
        private NoOpRequestTransform() {
        }

        public L transformRequest(L request) {
            return request;
        }
    }

    static class NoOpResponseTransform {
        private NoOpResponseTransform() {
        }

        public P transformResponse(P response) {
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
            // Truncates toward zero: 1500 milliseconds gives 1, and 5 minutes gives 300.
            return unit.toSeconds(duration);
        }
    }

    private static class MaxAgeResponseTransform extends CacheControlInterceptor.NoOpResponseTransform {
        private CacheControlInterceptor.MaxAgeProvider maxAgeProvider;

        private MaxAgeResponseTransform(CacheControlInterceptor.MaxAgeProvider maxAgeProvider) {
            this.maxAgeProvider = maxAgeProvider;
        }

        @Override
        public P transformResponse(P response) {
            P.a_2 newResponseBuilder = response.s();
            newResponseBuilder.b("Pragma");
            newResponseBuilder.b("Cache-Control");
            newResponseBuilder.b("Cache-Control", "max-age=" + maxAgeProvider.getMaxAgeSeconds());
            return newResponseBuilder.a();
        }
    }

    private static class ConnectivityRequestTransform extends CacheControlInterceptor.NoOpRequestTransform {
        private CacheControlInterceptor.ConnectivityChecker connectivityChecker;

        private ConnectivityRequestTransform(CacheControlInterceptor.ConnectivityChecker connectivityChecker) {
            this.connectivityChecker = connectivityChecker;
        }

        @Override
        public L transformRequest(L request) {
            L.a_2 newRequestBuilder = request.f();
            // The request is changed only while the checker reports no connection. Otherwise a
            // rebuilt copy is returned unchanged.
            if(!connectivityChecker.isConnected()) {
                newRequestBuilder.a(h_2.b);
            }
            return newRequestBuilder.a();
        }
    }
}
