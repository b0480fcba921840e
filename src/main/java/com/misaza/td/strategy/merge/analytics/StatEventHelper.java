/*
 * Reports two fixed stat paths, and any path a caller gives, through StatReporter, passing the
 * same "0.0.3" argument each time. The two fixed paths are decoded once when the class loads.
 */
package com.misaza.td.strategy.merge.analytics;

import android.content.Context;

import sdk.core.stat.report.StatReporter;
import sdk.core.util.codec.StringDecoder;

public class StatEventHelper {

    public static final String PRIMARY_STAT_PATH = StringDecoder.decode("c3RhdC9hY3RpdmU=", "utf8");
    public static final String SECONDARY_STAT_PATH = StringDecoder.decode("c3RhdC9sb2dpbg==", "utf8");

    public static void sendPrimaryStat(Context context) {
        StatReporter.report(context, PRIMARY_STAT_PATH, null, "0.0.3", null);
    }

    public static void sendSecondaryStat(Context context) {
        StatReporter.report(context, SECONDARY_STAT_PATH, null, "0.0.3", null);
    }


    /**
     * Uses reportEvent with a path the caller gives, instead of report.
     */
    public static void sendStat(Context context, String path) {
        StatReporter.reportEvent(context, path, "0.0.3");
    }

}
