package framework.core.cache;

/** Stand-in for the app framework's cache; stores through lib.kit.cache.CacheStore (not the real framework). */
public class CacheStore {
    public static void save(String key, long ttl, Object value, String url, String param) {
        lib.kit.cache.CacheStore.put(key, ttl, value, url, param);
    }
}
