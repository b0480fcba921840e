/** Stand-in for the ad SDK's AdClickEvent on the event bus (not the real SDK). */
package sdk.core.ads.event;

public class AdClickEvent {
    public final int adType;

    public AdClickEvent(int adType) {
        this.adType = adType;
    }
}
