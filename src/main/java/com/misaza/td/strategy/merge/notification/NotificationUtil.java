/*
 * Holds the SharedPreferences keys and defaults shared by the notification classes, plus helpers
 * over them. It reads the stored mission counters and highest passed level, and manages per-type
 * show probabilities together with the last notification timestamp. Every helper except
 * getRandomIndex returns early, or returns a neutral value, when MyApplication.instance is null.
 */
package com.misaza.td.strategy.merge.notification;

import android.text.TextUtils;

import com.misaza.td.strategy.merge.MyApplication;
import com.misaza.td.strategy.merge.util.SharedPrefs;

import java.util.Random;

public class NotificationUtil {
    public static String PREF_KEY_MAX_PASSED_LEVEL = "max_passed_level"; //最大通关
    public static String PREF_KEY_MISSION_ENABLE = "ms_enable";
    public static String PREF_KEY_MISSION_GOALS ="cur_ms_goal";
    public static String PREF_KEY_MISSION_PROGRESS ="cur_ms_progress";
    public static String PREF_KEY_MISSION_ID ="cur_ms_id";
    public static String PREF_KEY_NOTIFICATION_LAST_SHOW_TIME = "nt_last_show_time"; //最后一次通知的时间戳
    public static String PREF_KEY_NT_WAKEUP_PROBABILITY = "nt_wp_pbl"; //唤醒通知的通知概率
    public static String PREF_KEY_NT_DAILY_CHALLENGE_PROBABILITY = "nt_dlcg_pbl"; //每日挑战的通知概率
    public static String PREF_KEY_NT_CHEST_PROBABILITY = "nt_chest_pbl"; //宝箱通知的概率
    public static String PREF_KEY_NT_HINT_PROBABILITY = "nt_hint_pbl"; //提示通知的概率
    public static String PREF_KEY_HAS_OPERATION_IN_LEVEL = "operation_in_level"; //如果没有通关，是否在关卡中有过操作
    public static String PREF_KEY_IS_LEVEL_FINISH = "lf_finish"; //是否完成了关卡
    public static String PREF_KEY_COINS = "coin";
    public static String KEY_NOTIF_CHALLENGE_ENABLE_LEVEL = "ntf_dl_lvl";
    public static int NT_WAKEUP_PROBABILITY = 50; //唤醒通知的通知概率
    public static int NT_DAILY_CHALLENGE_PROBABILITY = 50; //每日挑战的通知概率
    /**
     * The gate level for the mission checks below and for UserNotificationManager.getNtfType; 30
     * counts as reached.
     */
    public static int TARGET_LEVEL = 30;


    /**
     * Only the wakeup and daily challenge probabilities are restored, each to 50; the chest and
     * hint keys are left as they are.
     */
    public static void resetNotificationShowProbility(){
        if (MyApplication.instance == null){
            return;
        }
        SharedPrefs.setInt(MyApplication.instance, NotificationUtil.PREF_KEY_NT_DAILY_CHALLENGE_PROBABILITY, NotificationUtil.NT_DAILY_CHALLENGE_PROBABILITY);
        SharedPrefs.setInt(MyApplication.instance, NotificationUtil.PREF_KEY_NT_WAKEUP_PROBABILITY, NotificationUtil.NT_WAKEUP_PROBABILITY);
    }

    public static long getLastNotificationShowTime(){
        if (MyApplication.instance == null){
            return 0l;
        }
        return SharedPrefs.getLong(MyApplication.instance, NotificationUtil.PREF_KEY_NOTIFICATION_LAST_SHOW_TIME);
    }

    public static int getMaxPassedLevel(){
        if (MyApplication.instance == null){
            return 0;
        }
        return SharedPrefs.getInt(MyApplication.instance, NotificationUtil.PREF_KEY_MAX_PASSED_LEVEL, 0);
    }

    /**
     * With max level 30 and progress 0 this is true; if no goal has been stored either,
     * isMissionFinished is also true, because 0 equals 0.
     */
    public static boolean isMissionStarted(){
        if (MyApplication.instance == null){
            return false;
        }
        int curMissionProgress = SharedPrefs.getInt(MyApplication.instance, NotificationUtil.PREF_KEY_MISSION_PROGRESS, 0);
        return (NotificationUtil.getMaxPassedLevel() >= NotificationUtil.TARGET_LEVEL) && (curMissionProgress == 0);
    }

    /**
     * Strictly between start and goal, e.g. progress 2 of goal 5; progress 0 or 5 gives false.
     */
    public static boolean isMissionProgress(){
        if (MyApplication.instance == null){
            return false;
        }
        int curMissionProgress = SharedPrefs.getInt(MyApplication.instance, NotificationUtil.PREF_KEY_MISSION_PROGRESS, 0);
        int curMissionGoals = SharedPrefs.getInt(MyApplication.instance, NotificationUtil.PREF_KEY_MISSION_GOALS, 0);
        return (NotificationUtil.getMaxPassedLevel() >= NotificationUtil.TARGET_LEVEL) && (curMissionProgress > 0) && (curMissionProgress < curMissionGoals);
    }

    /**
     * True only on exact equality, so progress stored above the goal (e.g. 6 of 5) gives false.
     */
    public static boolean isMissionFinished(){
        if (MyApplication.instance == null){
            return false;
        }
        int curMissionProgress = SharedPrefs.getInt(MyApplication.instance, NotificationUtil.PREF_KEY_MISSION_PROGRESS, 0);
        int curMissionGoals = SharedPrefs.getInt(MyApplication.instance, NotificationUtil.PREF_KEY_MISSION_GOALS, 0);
        return  (NotificationUtil.getMaxPassedLevel() >= NotificationUtil.TARGET_LEVEL) && (curMissionProgress == curMissionGoals);
    }

    /**
     * ntKey is the probability key of the type just shown, and writing 0 to it suppresses that
     * type until resetNotificationShowProbility runs on a later day.
     */
    public static void recordLastNotificationShowTime(String ntKey){
        if (MyApplication.instance == null){
            return;
        }
        // An empty key skips the probability reset but the timestamp below is still recorded.
        if (!TextUtils.isEmpty(ntKey)){
            SharedPrefs.setInt(MyApplication.instance, ntKey, 0);
        }
        SharedPrefs.setLong(MyApplication.instance, NotificationUtil.PREF_KEY_NOTIFICATION_LAST_SHOW_TIME, System.currentTimeMillis());
    }

    /**
     * Returns a value from 0 to size-1; Random.nextInt throws IllegalArgumentException when size
     * is zero or negative.
     */
    public static int getRandomIndex(int size){
        return new Random().nextInt(size);
    }
}
