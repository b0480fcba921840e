/** Stand-in for the ad SDK's AdImpressionEvent on the event bus (not the real SDK): carries the ad's bid. */
package sdk.core.ads.event;

public class AdImpressionEvent {
    public final double bid;

    public AdImpressionEvent(double bid) {
        this.bid = bid;
    }
}
