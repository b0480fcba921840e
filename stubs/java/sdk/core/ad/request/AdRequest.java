/** Stand-in for the ad SDK's load/show request (not the real SDK): no network, loads a blank ad at once. */
package sdk.core.ad.request;

import android.app.Activity;
import android.util.Log;

import de.greenrobot.event.EventBus;
import sdk.core.ad.cache.AdCache;
import sdk.core.ads.event.AdClosedEvent;
import sdk.core.ads.event.AdImpressionEvent;
import sdk.core.ads.event.AdLoadedEvent;
import sdk.core.ads.event.AdRewardedEvent;
import sdk.core.ads.event.InterstitialCloseEvent;

public class AdRequest {
    private static final int REWARDED = 2;
    private final int unit;

    public AdRequest(Activity activity, int unit) {
        this.unit = unit;
    }

    // Rewarded ads (type 2, unit 1002) sit in slot 1002, interstitials of every other type in slot 1001.
    private static int slot(int unit) {
        return unit == REWARDED || unit == 1002 ? 1002 : 1001;
    }

    public void load() {
        int adType = unit == 1002 ? REWARDED : unit;
        AdCache.put(slot(unit), adType);
        Log.d("AdRequest", "load unit " + unit + ": blank ad of type " + adType);
        EventBus.getDefault().post(new AdLoadedEvent(adType));
    }

    public boolean show(int unit) {
        Integer adType = (Integer) AdCache.remove(slot(unit));
        Log.d("AdRequest", "show unit " + unit + ": " + (adType == null ? "none loaded" : "blank ad of type " + adType));
        if (adType == null) {
            return false;
        }
        EventBus bus = EventBus.getDefault();
        bus.post(new AdImpressionEvent(0.05));
        if (adType == REWARDED) {
            bus.post(new AdRewardedEvent(adType));
        }
        bus.post(new AdClosedEvent(adType));
        if (adType != REWARDED) {
            bus.post(new InterstitialCloseEvent(1));
        }
        return true;
    }
}
