/** Stand-in for the ad SDK's ad record used by the impression log (not the real SDK). */
package sdk.core.ads.model;

public class AdBase {
    public String placement;
    public int slotType;
    public int priority;
    public int adType;
    public String callToAction;
    public String cacheUsage;
    public int slotIndex = -1;
}
