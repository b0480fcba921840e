/*
 * Sends a one-time Firebase event behind a remote config switch, recording in SharedPrefs that it
 * was sent so later calls return early.
 */
package com.misaza.td.strategy.merge.analytics;

import android.content.Context;

import com.misaza.td.strategy.merge.config.RemoteConfigHelper;
import com.misaza.td.strategy.merge.util.ConfigConstants;
import com.misaza.td.strategy.merge.util.SharedPrefs;

public class AnalyticsBootstrap {

    public static void sendFirstLaunchEvent(Context context) {
        String key = "";

        if (isSentFlag(context, key)) {
            return;
        }

        // The remote value defaults to 0, and only 1 sends the event. Any other value leaves the
        // flag unset, so the check runs again on the next call.
        int value = RemoteConfigHelper.getValueByKey(ConfigConstants.decode(""), 0);
        if (value == 1) {

            // getInstance comes first because FirebaseAnalyticsHelper's static sendEvent does
            // nothing until an instance has set up its Firebase handle.
            FirebaseAnalyticsHelper.getInstance(context);
            FirebaseAnalyticsHelper.sendEvent(ConfigConstants.decode(""), "");

            // either success or failure, set the flag, only send the event once
            setSentFlag(context, key);
        }
    }

    private static void setSentFlag(Context context, String key) {
        SharedPrefs.setBoolean(context, key, true);
    }

    private static boolean isSentFlag(Context context, String key) {
        return SharedPrefs.getBoolean(context, key, false);
    }
}
