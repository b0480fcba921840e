/*
 * Runs the background sync that is entered from IntentService.onHandleIntent on its worker thread
 * or from SyncServiceJbS. syncAll first runs syncIfDue, which is a throttled online-log upload
 * followed by unthrottled stat events. It then sends reach analytics, activates previously fetched
 * remote config and starts a new fetch.
 */
package com.misaza.td.strategy.merge.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.annotation.Nullable;

import com.misaza.td.strategy.merge.analytics.AnalyticsHelper;
import com.misaza.td.strategy.merge.analytics.StatEventHelper;
import com.misaza.td.strategy.merge.util.RemoteConfigManager;

import sdk.core.common.log.OnlineLogReporter;

public class SyncService extends IntentService {

    public SyncService() {
        super("SyncService");
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {

        syncAll(this);

    }

    // Uploads the online log at most once every 10 minutes, then sends the stat events.
    public static void syncIfDue(Context context) {

        // The throttle time is kept under ONLINE_LOG_LAST_TIME in the "block" preferences; the
        // default of 0 makes the first call always upload.
        SharedPreferences sp = context.getSharedPreferences("block", Context.MODE_PRIVATE);
        long lastTime = sp.getLong("ONLINE_LOG_LAST_TIME", 0);
        long currentTimeMillis = System.currentTimeMillis();
        if(currentTimeMillis - lastTime > 10*60*1000) {
            // The timestamp is written before reporting, so calls within the next 600000 ms skip
            // the upload even if this report fails.
            sp.edit().putLong("ONLINE_LOG_LAST_TIME", System.currentTimeMillis()).apply();
            OnlineLogReporter.report(context, new AnalyticsCompleteListener(context));
        }
        // Stat events are sent on every call, outside the ten-minute throttle.
        StatEventHelper.sendStat(context, null);

    }

    public static void syncAll(Context context) {

        syncIfDue(context);
        AnalyticsHelper.getInstance(context.getApplicationContext()).sendReachAnalytics();
        // Previously fetched config is activated before a new fetch is started.
        RemoteConfigManager.getInstance().activateFetched();
        RemoteConfigManager.getInstance().fetchConfig(true);

    }
}
