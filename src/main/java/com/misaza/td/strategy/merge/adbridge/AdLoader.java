/*
 * Loads, checks and shows ads for the current UnityPlayerActivity. Every public entry returns
 * early, or returns false, when there is no activity or no network. Type 2 is mapped to unit 1002
 * and requested directly. Other types go through loadAdWithDelay, which allows one request per 30
 * seconds using a timestamp kept in SharedPrefs under last_ad_load_time. isAdLoaded looks in
 * AdCache first and then in AdPool.
 */
package com.misaza.td.strategy.merge.adbridge;

import android.app.Activity;
import android.os.Handler;

import com.misaza.td.strategy.merge.UnityPlayerActivity;
import com.misaza.td.strategy.merge.util.SharedPrefs;

import sdk.core.ad.cache.AdCache;
import sdk.core.ad.pool.AdPool;
import sdk.core.ad.request.AdRequest;
import sdk.core.common.util.DeviceUtils;

public class AdLoader {

    /**
     * Resetting the stored time to 0 makes the next isLoadTimeExpired check pass, so the next
     * request for a type other than 2 loads at once.
     */
    public static void clearLastAdLoadTime() {
        SharedPrefs.setLong(getCurrentActivity(), "last_ad_load_time", 0L);
    }

    private static Activity getCurrentActivity() {
        return UnityPlayerActivity.sPlayerActivity;
    }

    public static boolean isAdReadyToShow(int adType) {
        return isAdLoaded(adType);
    }
    
    private static long getLastAdLoadTime() {
        return SharedPrefs.getLong(getCurrentActivity(), "last_ad_load_time");
    }

    public static void requestAd(int adType) {
        Activity activity = getCurrentActivity();

        if (activity == null) {
            return;
        }

        if (!DeviceUtils.isNetworkAvailable(getCurrentActivity())) {
            return;
        }

        // Only type 2 bypasses the 30-second throttle, and its request uses unit id 1002 from
        // resolveAdUnitId.
        if (adType != 2) {
            loadAdWithDelay(adType);
        } else {

            AdRequest adRequest = new AdRequest(getCurrentActivity(), resolveAdUnitId(adType));
            adRequest.load();
        }
    }
    
    private static void recordAdLoadTime() {
        SharedPrefs.setLong(getCurrentActivity(), "last_ad_load_time", System.currentTimeMillis());
    }

    private static void loadAdWithDelay(int adType) {
        // Within the 30-second window, no new request is made; if an ad is already available,
        // Unity is told it is loaded after 3000 ms instead.
        if (!isLoadTimeExpired()) {
            if (isAdReadyToShow(adType)) {
                // new Handler() binds to the calling thread's Looper, so this must run on a thread
                // that has one, such as the UI thread that UnityAdBridge.loadAd posts to.
                Handler handler = new Handler();
                handler.postDelayed(new AdLoadedRunnable(adType), 3000);
            }
            return;
        }

        AdRequest adRequest = new AdRequest(getCurrentActivity(), adType);
        adRequest.load();
        // The time is recorded after load() is called and starts a new window; for example, a load
        // at t=0 blocks further loads until more than 30000 ms have passed.
        recordAdLoadTime();
    }

    public static boolean isAdLoaded(int adType) {
        Activity activity = getCurrentActivity();

        if (activity == null) {
            return false;
        }

        if (!DeviceUtils.isNetworkAvailable(getCurrentActivity())) {
            return false;
        }

        // Type 2 checks unit 1002; every other type checks unit 1001.
        int loadType = adType == 2
                ? resolveAdUnitId(adType)
                : 1001;

        if (AdCache.get(loadType) != null) {
            return true;
        }

        return AdPool.getInstance()
                .get(loadType) != null;
    }

    /**
     * Maps type 2 to 1002 and returns any other type unchanged; for example, 5 stays 5.
     */
    private static int resolveAdUnitId(int adType) {

        return adType != 2 ? adType : 1002;
    }

    /**
     * Returns true for every type.
     */
    public static boolean shouldLoadAdOnVideoClose(int adType) {

        return true;
    }

    public static boolean showAd(int adType) {
        Activity activity = getCurrentActivity();

        if (activity == null) {
            return false;
        }

        if (!DeviceUtils.isNetworkAvailable(getCurrentActivity())) {
            return false;
        }

        int loadType = resolveAdUnitId(adType);
        AdRequest adRequest = new AdRequest(getCurrentActivity(), loadType);
        return adRequest.show(loadType);
    }

    private static boolean isLoadTimeExpired() {
        // The comparison is strictly greater, so exactly 30000 ms after the last load still counts
        // as not expired.
        return System.currentTimeMillis() - getLastAdLoadTime() > 30000L;
    }
}
