package sdk.core.stat.report;

import android.content.Context;
import android.util.Log;

/** Stand-in for the SDK's stat reporter (not the real SDK): logs each stat. */
public class StatReporter {

    public static void report(Context context, String path, Object params, String version, Object callback) {
        Log.i("StatReporter", "report " + path + " " + version);
    }

    public static void reportEvent(Context context, String path, String version) {
        Log.i("StatReporter", "reportEvent " + path + " " + version);
    }
}
