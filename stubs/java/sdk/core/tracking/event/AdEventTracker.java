/** Stand-in for the ad SDK's ad event tracker (not the real SDK): logs each event it gets (tag "AdEventTracker"). */
package sdk.core.tracking.event;

import android.content.Context;
import android.util.Log;

public class AdEventTracker {
    public static void send(Context context, String location, String type, String adId, int adType, String prefix) {
        Log.d("AdEventTracker", type + " at " + location + ": " + prefix + adId + ", type " + adType);
    }
}
