/*
 * Handles the wakeup broadcast only when the game activity is missing or not running. If
 * InstantWakeupNotifier.hasShownWakeup is false, it shows the instant wakeup. Otherwise, when
 * shouldShowRandomNotification agrees, it picks a type, shows it and sends an analytics event.
 */
package com.misaza.td.strategy.merge.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.misaza.td.strategy.merge.UnityPlayerActivity;
import com.misaza.td.strategy.merge.analytics.AnalyticsHelper;

public class WakeupReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent)
    {
        if(UnityPlayerActivity.sPlayerActivity == null || !UnityPlayerActivity.mIsRunning)
        {
            // The instant wakeup branch is taken until hasShownWakeup reports true; after that,
            // each broadcast goes through the random check instead.
            if(InstantWakeupNotifier.hasShownWakeup(context))
            {
                if(InstantWakeupNotifier.shouldShowRandomNotification(context))
                {
                    int ntfType = UserNotificationManager.getNtfType();
                    UserNotificationManager.showNtfOfType(ntfType, true);
                    AnalyticsHelper.sendRealTimeEvents("ws_ntf", String.valueOf(ntfType), "show");
                }
            }
            else
            {
                InstantWakeupNotifier.showInstantWakeup(context);
                // Set only when an activity instance exists but is not running, i.e. in
                // background; when sPlayerActivity is null the flag is left alone.
                if(UnityPlayerActivity.sPlayerActivity != null && !UnityPlayerActivity.mIsRunning)
                {
                    UnityPlayerActivity.mWakeUpBackground = true;
                }
            }
        }
    }
}
