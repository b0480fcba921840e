/** Stand-in for the ad SDK's AdLoadedEvent on the event bus (not the real SDK). */
package sdk.core.ads.event;

public class AdLoadedEvent {
    public final int adType;

    public AdLoadedEvent(int adType) {
        this.adType = adType;
    }
}
