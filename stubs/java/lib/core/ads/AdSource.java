/** Stand-in for the ad manager's ad source of a slot (not the real SDK). */
package lib.core.ads;

public class AdSource {
    private final String placementId;

    public AdSource(String placementId) {
        this.placementId = placementId;
    }

    public String getPlacementId() {
        return placementId;
    }
}
