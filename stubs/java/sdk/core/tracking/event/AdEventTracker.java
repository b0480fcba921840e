/** Stand-in for the ad SDK's ad event tracker (not the real SDK): hands the event to the app's impression log. */
package sdk.core.tracking.event;

import android.content.Context;
import android.util.Log;

import com.misaza.td.strategy.merge.ads.AdLogUtils;

import sdk.core.ads.model.AdBase;

public class AdEventTracker {
    public static void send(Context context, String location, String type, String adId, int adType, String prefix) {
        Log.d("AdEventTracker", type + " at " + location + ": " + prefix + adId + ", type " + adType);
        AdBase adBase = new AdBase();
        adBase.placement = prefix + adId;
        adBase.slotType = adType;
        adBase.adType = adType;
        AdLogUtils.sendLog(context, adBase);
    }
}
