package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

/** Stand-in for Fabric crash-reporting start-up (not the real SDK): logs the kits. */
public class Fabric {

    public static void with(Context context, Object... kits) {
        for (Object kit : kits) {
            // Only logs; Fabric would start each kit.
            Log.i("Fabric", "with " + kit.getClass().getSimpleName());
        }
    }
}
