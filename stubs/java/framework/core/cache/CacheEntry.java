package framework.core.cache;

import lib.kit.cache.CacheReader;

/** Stand-in for the app framework's cache entry; shares lib.kit.cache.CacheReader (not the real framework). */
public class CacheEntry extends CacheReader {
    public CacheEntry(String json) {
        super(json);
    }

    public <T> T getAs(Class<T> type) {
        return read(type);
    }
}
