package sdk.core.base.event;

/** Stand-in for the SDK's "query the config" event (not the real SDK); a marker. */
public class QueryConfigEvent {
}
