/*
 * Decides whether to raise a one-time "instant wakeup" notification, arms its alarm and posts it.
 * scheduleWakeup arms a NotificationAlarm intervalMillis ahead when the wakeup was already shown,
 * or when the max passed level is at least 5 and one of the UserNotificationManager wakeup
 * conditions holds. showInstantWakeup picks the no-coins or daily-challenge variant and posts it
 * through NotificationBuilder. It then stores the shown flag and the last show time in SharedPrefs
 * and sends an analytics event. The flag under showKey is the state that resetAlarm and
 * scheduleWakeup read, and the last show time is what shouldShowRandomNotification's six-hour gap
 * checks.
 */
package com.misaza.td.strategy.merge.notification;

import android.content.Context;
import android.os.Bundle;

import com.misaza.td.strategy.merge.MyApplication;
import com.misaza.td.strategy.merge.UnityPlayerActivity;
import com.misaza.td.strategy.merge.analytics.FirebaseAnalyticsHelper;
import com.misaza.td.strategy.merge.util.SharedPrefs;
import com.misaza.td.strategy.merge.util.Utility;
import com.misaza.td.strategy.mergemod.R;

import java.util.Random;

public class InstantWakeupNotifier {

    /**
     * Delay passed to scheduleAlarm: 120 * 1000 = 120000 ms, so the alarm fires two minutes after
     * scheduling.
     */
    public static long intervalMillis = 120 * 1000;
    /**
     * SharedPrefs key of the shown flag; markShown sets it true and nothing in this class clears
     * it.
     */
    public static String showKey = "instwk_nty_show";


    /**
     * Cancels any pending wakeup alarm whether or not the wakeup has been shown; nothing is
     * rescheduled here.
     */
    public static void resetAlarm(Context context) {

        if (hasShownWakeup(context)) {
            //已经展示过，就不再展示了
            NotificationAlarm.cancelAlarm(context);
            return;
        }

        //没有展示过，就修改alarm
        NotificationAlarm.cancelAlarm(context);

    }

    /**
     * True only when the Unity activity is not running, more than 6 * 3600 * 1000 = 21600000 ms
     * (six hours) have passed since the last notification, and no roll has been made yet in this
     * process or the stored roll is not from today. The roll is a random float in [0, 1) compared
     * with sNextNotificationChance, so a chance of 0.3 succeeds on about 30% of rolls.
     */
    public static boolean shouldShowRandomNotification(Context context) {
        long lastTime = SharedPrefs.getLong(MyApplication.instance, NotificationUtil.PREF_KEY_NOTIFICATION_LAST_SHOW_TIME);
        if (!UnityPlayerActivity.mIsRunning && System.currentTimeMillis() - lastTime > 6 * 3600 * 1000 && (!UserNotificationManager.sCalculatedProbility || !Utility.isSameDay(SharedPrefs.getLong(context, "last_calc_probability"), System.currentTimeMillis()))) {
            // Both markers are set before rolling, so a losing roll also blocks further rolls
            // until the day changes.
            UserNotificationManager.sCalculatedProbility = true;
            SharedPrefs.setLong(context, "last_calc_probability", System.currentTimeMillis());
            float currentProbility = new Random().nextFloat();

            if (currentProbility < UserNotificationManager.sNextNotificationChance) {
                return true;
            }
        }
        return false;
    }

    public static boolean hasShownWakeup(Context context) {
        return SharedPrefs.getBoolean(context, showKey, false);
    }

    public static void markShown(Context context) {
        SharedPrefs.setBoolean(context, showKey, true);
    }

    public static void showInstantWakeup(Context context) {
        // Type 12 is chosen only when the no-coins check is false and the boring check is true;
        // every other combination gives 11.
        boolean showNoCoins = UserNotificationManager.shouldShowNoCoinsWakeNotifycation();
        // 11: no coins wakeup, 12: daily challenge wakeup
        int notificationType;

        if (showNoCoins) {
            notificationType = 11;
        } else if (UserNotificationManager.shouldShowBoringWakeNotifycation()) {
            notificationType = 12;
        } else {
            notificationType = 11;
        }
        String title = context.getString(R.string.nt_instant_wakeup_title);
        String content = context.getString(R.string.nt_instant_wakeup_content);

        int enableLevel = SharedPrefs.getInt(MyApplication.instance, NotificationUtil.KEY_NOTIF_CHALLENGE_ENABLE_LEVEL, 0);
        // The stored win time is multiplied by 1000 below, so it is treated as seconds when
        // compared with today.
        long challengeWinTime = MyApplication.instance.getPlayerPrefs().getLong("notif_challenge_win_time", System.currentTimeMillis());

        // The daily-challenge text replaces the generic text only when the last challenge win was
        // not today and the max passed level reaches enableLevel (default 0). Otherwise a type-12
        // notification still posts in its own category but with the generic title and content.
        if (notificationType == 12 && !Utility.isSameDay(System.currentTimeMillis(), challengeWinTime * 1000) && NotificationUtil.getMaxPassedLevel() >= enableLevel) {

            // One key selects both the title and the content, so the two stay a matched pair.
            int key = NotificationUtil.getRandomIndex(3);
            title  = NotificationBuilder.getDailyChallengeTitle(MyApplication.instance, key);
            content = NotificationBuilder.getDailyChallengeContent(MyApplication.instance, key);

        }

        // The category chosen here also becomes the channel id and the analytics label inside
        // NotificationBuilder.
        NotificationBuilder.showCustomNotification(context, notificationType == 11
                ? UserNotificationManager.NTF_CATEGORY_INSTANT_WAKEUP
                : UserNotificationManager.NTF_CATEGORY_INSTANT_WAKEUP_DAILY_CHALLENGE, title, content, true);

        Bundle params = new Bundle();
        params.putInt("coin", SharedPrefs.getInt(MyApplication.instance, NotificationUtil.PREF_KEY_COINS, 0));
        params.putInt("level", UserNotificationManager.getCurrentLevel());
        String logEvent = "Instant_wakeup_notify_show";
        if(notificationType == 12){
            logEvent = "Instant_daily_challange_notify_show";
        }
        markShown(context);

        // This timestamp is what shouldShowRandomNotification measures its six-hour gap against.
        SharedPrefs.setLong(MyApplication.instance, NotificationUtil.PREF_KEY_NOTIFICATION_LAST_SHOW_TIME, System.currentTimeMillis());


        FirebaseAnalyticsHelper.getInstance(context);
        FirebaseAnalyticsHelper.sendEvent(logEvent, params);

    }


    // Schedules the instant wakeup alarm when a wakeup notification is due.
    public static void scheduleWakeup(Context context) {

        // Once the wakeup has been shown, the alarm is re-armed on every call and the level and
        // condition checks are skipped.
        if (hasShownWakeup(context)) {
            NotificationAlarm.cancelAlarm(context);
            NotificationAlarm.scheduleAlarm(context, intervalMillis);
            return;
        }

        // A missing level reads as 0, so the scheduler stays inactive until level 5 has been
        // passed.
        if (SharedPrefs.getInt(MyApplication.instance, NotificationUtil.PREF_KEY_MAX_PASSED_LEVEL, 0) < 5) {
            //only active once level 5 has been passed
            return;
        }

        boolean showNoCoins = UserNotificationManager.shouldShowNoCoinsWakeNotifycation();


        if (!showNoCoins && !UserNotificationManager.shouldShowBoringWakeNotifycation()) {
            return;
        }

        // Cancelling first leaves at most one pending wakeup alarm.
        NotificationAlarm.cancelAlarm(context);
        NotificationAlarm.scheduleAlarm(context, intervalMillis);
    }
}
