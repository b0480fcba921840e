/*
 * Builds and posts the custom-layout notification used by the wakeup flow. The four text getters
 * map keys 0 to 2 to string resources and fall back to the first string for any other key.
 * showCustomNotification fills a RemoteViews with a random picture, the title and the content. On
 * Android O and later it posts the notification through a channel, and on earlier versions it
 * posts directly. Both paths use notification id 211, so a newer notification replaces the one on
 * screen, and a "show" analytics event naming the type and seed follows.
 */
package com.misaza.td.strategy.merge.notification;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.misaza.td.strategy.merge.UnityPlayerActivity;
import com.misaza.td.strategy.merge.analytics.AnalyticsHelper;
import com.misaza.td.strategy.mergemod.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class NotificationBuilder {

    /**
     * Key 0, 1 or 2 selects the matching daily-challenge title; any other key, including negative
     * ones, gives the first title.
     */
    public static String getDailyChallengeTitle(Context context, int key) {

        switch (key) {
            case 0:
                return context.getString(R.string.nt_dc_title1);
            case 1:
                return context.getString(R.string.nt_dc_title2);
            case 2:
                return context.getString(R.string.nt_dc_title3);
            default:
                return context.getString(R.string.nt_dc_title1);
        }
    }

    public static String getDailyChallengeContent(Context context, int key) {

        switch (key) {
            case 0:
                return context.getString(R.string.nt_dc_content1);
            case 1:
                return context.getString(R.string.nt_dc_content2);
            case 2:
                return context.getString(R.string.nt_dc_content3);
            default:
                return context.getString(R.string.nt_dc_content1);
        }
    }


    public static String getWakeupContent(Context context, int key) {

        switch (key) {
            case 0:
                return context.getString(R.string.notify_wakeup_content1);
            case 1:
                return context.getString(R.string.notify_wakeup_content2);
            case 2:
                return context.getString(R.string.notify_wakeup_content3);
            default:
                return context.getString(R.string.notify_wakeup_content1);
        }
    }


    public static String getWakeupTitle(Context context, int key) {

        switch (key) {
            case 0:
                return context.getString(R.string.notify_wakeup_title1);
            case 1:
                return context.getString(R.string.notify_wakeup_title2);
            case 2:
                return context.getString(R.string.notify_wakeup_title3);
            default:
                return context.getString(R.string.notify_wakeup_title1);
        }
    }

    /**
     * type serves as the channel id, name and description, as the value in the tap intent, and as
     * the analytics prefix.
     */
    public static void showCustomNotification(Context context, int type, String title, String content, boolean instant) {


        List<Integer> imgs = new ArrayList<>();
        imgs.add(R.drawable.ntf_t1);
        imgs.add(R.drawable.ntf_t2);
        imgs.add(R.drawable.ntf_t3);
        imgs.add(R.drawable.ntf_t4);
        imgs.add(R.drawable.ntf_t5);

        // The low layout is the default; from Android N on it is replaced by notify_custom.
        RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.notify_custom_low);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            contentView = new RemoteViews(context.getPackageName(), R.layout.notify_custom);
        }

        // nextInt(5) returns 0 to 4, which always indexes one of the five images.
        int param = new Random().nextInt(5);
        contentView.setImageViewResource(R.id.img, imgs.get(param));
        contentView.setTextViewText(R.id.title, title);
        contentView.setTextViewText(R.id.summary, content);


        // seed runs from 5 to 9 and follows the picture; for example, index 2 (ntf_t3) gives seed
        // 7, and with type 11 the instant event label is "11_custom_inst_7".
        int seed = param + 5;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            postChannelNotification(context,
                    String.valueOf(type),
                    String.valueOf(type),
                    String.valueOf(type),
                    contentView,
                    type,
                    seed,
                    instant
            );

        } else {
            postNotification(context, contentView, type, seed, instant);
        }
        if (instant) {
            AnalyticsHelper.sendRealTimeEvents("ws_ntf", type + "_custom_inst_" + seed, "show");
        } else {
            AnalyticsHelper.sendRealTimeEvents("ws_ntf", type + "_custom_" + seed, "show");
        }


    }


    /**
     * Path for versions before O, where no channel exists; setCustomContentView is only used from
     * N on, and setContent is used below that.
     */
    private static void postNotification(Context context, RemoteViews remoteViews, int type, int seed, boolean instant) {
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
        mBuilder.setSmallIcon(R.drawable.ic_sbar_daily_challenge);
        mBuilder.setAutoCancel(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mBuilder.setCustomContentView(remoteViews);
        } else {
            mBuilder.setContent(remoteViews);
        }

        // Request code 0 with FLAG_UPDATE_CURRENT means the single pending tap intent takes the
        // extras of the newest notification.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, UnityPlayerActivity.createIntentFromNtf(context, type, -1, seed, instant),
                PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder.setContentIntent(pendingIntent);
        mBuilder.setDeleteIntent(NotificationBroadcastReceiver.createCancelIntent(context, type));

        Notification notification = mBuilder.build();

        // Before O, the notification's own priority field decides how prominently it is shown.
        notification.priority = Notification.PRIORITY_MAX;
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.notify(211, notification);
    }

    @TargetApi(Build.VERSION_CODES.O)
    private static void postChannelNotification(Context context, String id, String name, String description, RemoteViews remoteViews, int type, int seed, boolean instant) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Create the NotificationChannel, but only on API 26+
            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
            // The channel id is the type as text, for example "11"; from O on, the channel
            // importance rather than the priority set below governs display.
            NotificationChannel channel = new NotificationChannel(id, name, NotificationManager.IMPORTANCE_DEFAULT);
            channel.setDescription(description);
            // Register the channel with the system; you can't change the importance
            // or other notification behaviors after this
            notificationManager.createNotificationChannel(channel);

            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, id);
            mBuilder.setSmallIcon(R.drawable.ic_sbar_daily_challenge);
            mBuilder.setAutoCancel(true);

            mBuilder.setCustomContentView(remoteViews);

            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, UnityPlayerActivity.createIntentFromNtf(context, type, -1, seed, instant),
                    PendingIntent.FLAG_UPDATE_CURRENT);
            mBuilder.setContentIntent(pendingIntent);
            mBuilder.setDeleteIntent(NotificationBroadcastReceiver.createCancelIntent(context, type));

            Notification notification = mBuilder.build();

            // FLAG_SHOW_LIGHTS is added after build, on top of whatever the builder set.
            notification.flags |= Notification.FLAG_SHOW_LIGHTS;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                notification.priority = Notification.PRIORITY_MAX;
            }
            notificationManager.notify(211, notification);


        }
    }
}
