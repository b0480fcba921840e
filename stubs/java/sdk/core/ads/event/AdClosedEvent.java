/** Stand-in for the ad SDK's AdClosedEvent on the event bus (not the real SDK). */
package sdk.core.ads.event;

public class AdClosedEvent {
    public final int adType;

    public AdClosedEvent(int adType) {
        this.adType = adType;
    }
}
