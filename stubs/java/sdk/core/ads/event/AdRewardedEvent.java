/** Stand-in for the ad SDK's AdRewardedEvent on the event bus (not the real SDK). */
package sdk.core.ads.event;

public class AdRewardedEvent {
    public final int adType;

    public AdRewardedEvent(int adType) {
        this.adType = adType;
    }
}
