/*
 * Counts rating triggers in SharedPrefs and opens the store page once. This happens after at least
 * one trigger, and never again once the asked flag is set. rate tries the market scheme first and
 * falls back to the web store page.
 */
package com.misaza.td.strategy.merge.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Asks the player to rate the game on its store page.
 */
public class AppRater {

    private static final String KEY_TRIGGER_TIMES = "rate_trigger_times";
    private static final String KEY_RATE_ASKED = "rate_asked";

    public static void rate(Activity activity) {
        String packageName = activity.getPackageName();
        try {
            // If no app handles the market link, the web page opens instead; an error there is not
            // caught.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    public static void recordTriggerTimes(Context context) {
        // Read-increment-write; a first call stores 1.
        SharedPrefs.setInt(context, KEY_TRIGGER_TIMES, SharedPrefs.getInt(context, KEY_TRIGGER_TIMES, 0) + 1);
    }

    // Asks once a trigger was counted and it has not asked before.
    public static boolean onTrigger(Activity activity) {
        if (SharedPrefs.getInt(activity, KEY_TRIGGER_TIMES, 0) == 0
                || SharedPrefs.getBoolean(activity, KEY_RATE_ASKED, false)) {
            return false;
        }
        // Set before the store opens, so even a failed launch counts as having asked.
        SharedPrefs.setBoolean(activity, KEY_RATE_ASKED, true);
        rate(activity);
        return true;
    }
}
