package base.common.service;

import android.content.Context;

import framework.core.cache.CacheEntry;
import framework.core.net.http.Response;

import lib.kit.cache.CacheStore;

/**
 * Stand-in for the service kit's service base (not the real kit). The hooks get the path as `url`;
 * getLevel(id) reads what a service cached with CacheStore.save("temp", ttl, v, url, id).
 */
public abstract class BaseService<T> {
    protected Context context;
    private final String path;

    public BaseService(Context context, String path) {
        this.context = context;
        this.path = path;
    }

    protected abstract Response createRequest(String url, String path, String... params);

    protected abstract T parseCache(CacheEntry entry, String url, String... params);

    protected abstract T parseResponse(Response response, String url, String... params);

    public T fetchConfig(String... params) {
        return parseResponse(createRequest(path, path, params), path, params);
    }

    public T load() {
        return fetchConfig();
    }

    public T request() {
        return fetchConfig();
    }

    /** Asks for one level; the second param "1" asks the service to tell Unity when it arrived. */
    public T fetchLevel(String id) {
        return fetchConfig(id, "1");
    }

    public T getLevelRange(String start, String end) {
        return fetchConfig(start, end);
    }

    public T getLevel(String id) {
        String json = CacheStore.load("temp", path, id);
        return json == null ? null : parseCache(new CacheEntry(json), path, id);
    }
}
