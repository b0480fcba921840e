/*
 * Builds the broadcast PendingIntent that a notification fires when it is dismissed, and receives
 * that broadcast, reading the notification id it carries.
 */
package com.misaza.td.strategy.merge.notification;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NotificationBroadcastReceiver extends BroadcastReceiver {

    public static PendingIntent createCancelIntent(Context context, int notificationId) {
        Intent intent = new Intent(context, NotificationBroadcastReceiver.class);
        intent.setAction("notification_cancelled");
        intent.putExtra("notification_id", notificationId);
        // Request code 0 with FLAG_CANCEL_CURRENT means each new cancel intent replaces the
        // previous pending one, so only the latest notification id is delivered.
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals("notification_cancelled")) {
            intent.getIntExtra("notification_id", -1);
        }
    }
}
