package sdk.core.net;

import android.content.Context;

import lib.kit.cache.CacheReader;
import lib.kit.cache.CacheStore;
import lib.kit.http.client.HttpResponse;

/**
 * Stand-in for the SDK's API task base (not the real SDK). The hooks get the api code as both
 * `method` and `api_code`, so a value a loader caches with CacheStore.put("temp", ttl, v, method, "")
 * is the one loadCachedConfig() hands to parseCache.
 */
public abstract class ApiTask<T> {
    protected Context mContext;
    private final String apiCode;

    public ApiTask(Context context, String apiCode) {
        mContext = context;
        this.apiCode = apiCode;
    }

    protected abstract HttpResponse request(String method, String api_code, String... params);

    protected abstract T parseResponse(HttpResponse httpResponse, String method, String... params);

    protected abstract T parseCache(CacheReader parser, String url, String... params);

    public T load(String... params) {
        return parseResponse(request(apiCode, apiCode, params), apiCode, params);
    }

    public T verify(String... params) {
        return load(params);
    }

    public T loadCachedConfig() {
        String json = CacheStore.load("temp", apiCode, "");
        return json == null ? null : parseCache(new CacheReader(json), apiCode);
    }
}
