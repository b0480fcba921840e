/** Stand-in for the networking SDK's source-sync event (not the real SDK). */
package sdk.core.source.event;

public class SyncStateEvent {
    public final boolean firstOpen;

    public SyncStateEvent(boolean firstOpen) {
        this.firstOpen = firstOpen;
    }
}
