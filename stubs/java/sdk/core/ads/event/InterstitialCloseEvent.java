/** Stand-in for the ad SDK's InterstitialCloseEvent on the event bus (not the real SDK). */
package sdk.core.ads.event;

public class InterstitialCloseEvent {
    public final int value;

    public InterstitialCloseEvent(int value) {
        this.value = value;
    }
}
