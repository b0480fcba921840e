package sdk.core.push.model;

import android.util.Log;

/** Stand-in for the push SDK's reminder task settings (not the real SDK); reschedule/markShown log. */
public class NotificationConfig {

    public int quietStartHour;
    public int quietEndHour;
    public int showCondition;
    public int showInterval;
    public int showLimit;

    public NotificationConfig(int quietStartHour, int quietEndHour, int showCondition, int showInterval, int showLimit) {
        this.quietStartHour = quietStartHour;
        this.quietEndHour = quietEndHour;
        this.showCondition = showCondition;
        this.showInterval = showInterval;
        this.showLimit = showLimit;
    }

    public int getQuietStartHour() {
        return quietStartHour;
    }

    public int getQuietEndHour() {
        return quietEndHour;
    }

    public int getShowCondition() {
        return showCondition;
    }

    public int getShowInterval() {
        return showInterval;
    }

    public int getShowLimit() {
        return showLimit;
    }

    public void reschedule() {
        Log.i("NotificationConfig", "reschedule");
    }

    public void markShown() {
        Log.i("NotificationConfig", "markShown");
    }
}
