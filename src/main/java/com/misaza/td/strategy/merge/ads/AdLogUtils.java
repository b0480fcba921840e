/*
 * Reports ad impressions two ways. onImpression fills an AdBase and hands it to sendLog, which
 * starts a new LogSenderThread for each call so the network post runs off the caller's thread.
 * sendImpressionLog writes to logcat and forwards to AdEventTracker.
 */
package com.misaza.td.strategy.merge.ads;

import android.content.Context;
import android.util.Log;

import com.misaza.td.strategy.merge.MyApplication;

import sdk.core.ads.model.AdBase;
import sdk.core.tracking.event.AdEventTracker;

public class AdLogUtils {

    public static void onImpression(String adsCode, int adType, int priority) {

        // Only placement, slotType and priority are set here; the other AdBase fields keep their
        // defaults when LogSenderThread reads them.
        AdBase adBase = new AdBase();
        adBase.placement = adsCode;
        adBase.slotType = adType;
        adBase.priority = priority;
        sendLog(MyApplication.instance, adBase);
    }

    public static void sendImpressionLog(String location, String ad_id, int adType) {
        String preFix = "";

        Log.d("imp", location + "," + ad_id + "," + adType);
        AdEventTracker.send(MyApplication.instance, location, "imp", ad_id, adType, preFix);
    }

    public static void sendLog(Context context, AdBase adBase) {

        LogSenderThread logSenderThread = new LogSenderThread(context, adBase);
        logSenderThread.start();
    }
}
