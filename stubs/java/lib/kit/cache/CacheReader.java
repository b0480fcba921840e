package lib.kit.cache;

import com.google.gson.Gson;

/** Stand-in for the networking SDK's cache reader: one cached value, read back with Gson (not the real SDK). */
public class CacheReader {
    private final String json;

    public CacheReader(String json) {
        this.json = json;
    }

    public <T> T read(Class<T> type) {
        return new Gson().fromJson(json, type);
    }
}
