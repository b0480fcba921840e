/** Stand-in for the ad SDK's cache of loaded ads (not the real SDK): holds the blank ads by slot. */
package sdk.core.ad.cache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AdCache {
    private static final Map<Integer, Object> ADS = new ConcurrentHashMap<>();

    public static Object get(int slot) {
        return ADS.get(slot);
    }

    public static void put(int slot, Object ad) {
        ADS.put(slot, ad);
    }

    public static Object remove(int slot) {
        return ADS.remove(slot);
    }
}
