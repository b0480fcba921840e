package sdk.core.push.event;

/** Stand-in for the push SDK's "refresh the tasks" event (not the real SDK); a marker. */
public class TaskRefreshEvent {
}
