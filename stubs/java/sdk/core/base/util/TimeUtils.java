/** Stand-in for the networking SDK's time helper (not the real SDK). */
package sdk.core.base.util;

import java.util.Calendar;

public class TimeUtils {
    // Hour of day (0-23) of the time in the default time zone.
    public static int getHourOfDay(long timeMillis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMillis);
        return calendar.get(Calendar.HOUR_OF_DAY);
    }
}
