package sdk.core.push.event;

/** Stand-in for the push SDK's "update again" event (not the real SDK); a marker. */
public class ReUpdateEvent {
}
