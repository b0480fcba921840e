/** Stand-in for the ad manager's ad slot (not the real SDK). */
package lib.core.ads;

import java.util.List;

public class AdSlot {
    private final int adType;
    private final boolean enabled;
    private final List<AdSource> sources;

    public AdSlot(int adType, boolean enabled, List<AdSource> sources) {
        this.adType = adType;
        this.enabled = enabled;
        this.sources = sources;
    }

    public int getAdType() {
        return adType;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public List getSources() {
        return sources;
    }
}
