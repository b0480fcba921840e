/*
 * Arms and cancels a one-shot RTC_WAKEUP alarm that broadcasts to WakeupReceiver. Both methods
 * build the same PendingIntent (request code 0, same component, no flags), so cancelAlarm matches
 * whatever scheduleAlarm set and a new schedule replaces the old one.
 */
package com.misaza.td.strategy.merge.notification;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

public class NotificationAlarm {
    /**
     * triggerMillis is a delay from now, not an absolute time; for example, 120000 fires two
     * minutes after the call.
     */
    public static void scheduleAlarm(Context context, long triggerMillis) {
        AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent broadIntent = new Intent(context, WakeupReceiver.class);

        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, broadIntent, 0);
        long triggerTime = System.currentTimeMillis() + triggerMillis;

        // Below KitKat a plain set is used, from KitKat up to M setExact is used, and from M on
        // setExactAndAllowWhileIdle is used so the alarm can still fire while the device is idle.
        int apiVersion = Build.VERSION.SDK_INT;
        if (apiVersion < Build.VERSION_CODES.KITKAT) {
            alarmMgr.set(AlarmManager.RTC_WAKEUP, triggerTime, pendingIntent);
        } else if (Build.VERSION_CODES.KITKAT <= apiVersion && apiVersion < Build.VERSION_CODES.M) {
            //KitKat之后，设置为不重复闹钟
            alarmMgr.setExact(AlarmManager.RTC_WAKEUP, triggerTime, pendingIntent);
        } else if (apiVersion >= Build.VERSION_CODES.M) {
            //Android M之后，设置为不重复闹钟
            alarmMgr.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerTime, pendingIntent);
        }
    }

    public static void cancelAlarm(Context context) {
        AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent broadIntent = new Intent(context, WakeupReceiver.class);
        // An equal PendingIntent must be rebuilt here so the AlarmManager cancel matches the
        // scheduled one.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, broadIntent, 0);
        alarmMgr.cancel(pendingIntent);


    }

}
