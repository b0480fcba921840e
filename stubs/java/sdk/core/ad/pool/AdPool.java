/** Stand-in for the ad SDK's pool of preloaded ads (not the real SDK): always empty, blank ads sit in AdCache. */
package sdk.core.ad.pool;

public class AdPool {
    private static final AdPool INSTANCE = new AdPool();

    public static AdPool getInstance() {
        return INSTANCE;
    }

    public Object get(int slot) {
        return null;
    }
}
