package sdk.core.push.event;

import sdk.core.push.model.NotificationConfig;

/** Stand-in for the push SDK's "show a reminder" event (not the real SDK). */
public class NotificationEvent {

    public NotificationConfig task;

    public NotificationEvent(NotificationConfig task) {
        this.task = task;
    }
}
