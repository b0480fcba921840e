/*
 * Keeps notification state for the game. Some of it lives in static fields: the next-notification
 * chance, the current level and whether the app was opened from a notification. The rest is
 * mirrored in the player prefs and the SharedPrefs keys defined in NotificationUtil. Init must run
 * first to load the stored chance and level. shouldShowNotification decides whether to notify,
 * from idle time and a once-per-day random roll against that chance. getNtfType picks wakeup or
 * daily challenge, and showNtfOfType displays it and records the time. Ignoring a notification
 * lowers the chance, and acting in a level after launching from one restores it to 1.0.
 */
package com.misaza.td.strategy.merge.notification;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.misaza.td.strategy.merge.MyApplication;
import com.misaza.td.strategy.merge.UnityPlayerActivity;
import com.misaza.td.strategy.merge.util.SharedPrefs;
import com.misaza.td.strategy.merge.util.Utility;

import java.util.Random;

/**
 * need call it in Init()
 * if isFromOtification is true , it means current level start from noftication, then set this level's notification probability to 100%
 */
public class UserNotificationManager {
    /**
     * Set by launchFromNotification and cleared only by Init.
     */
    private static boolean sIsFromNotification;
    public static boolean sCalculatedProbility;
    /**
     * Held between 0.30 and 1.0 by reduceProbability and recordFirstOperationFromNtf, and
     * persisted under "notif_probability".
     */
    public static float sNextNotificationChance;
    /**
     * Read-and-clear flag consumed by shouldOpenWordPage.
     */
    private static boolean mShouldOpenWordPage;
    private static int mCurLevel;
    private static int mNotifyType;
    public static final int NTF_CATEGORY_WAKEUP = 1;
    public static final int NTF_CATEGORY_LINK_CHEST_OPEN = 2;
    public static final int NTF_CATEGORY_LINK_CHEST_WILL_END = 3;
    public static final int NTF_CATEGORY_STAR_CHEST_OPEN = 4;
    public static final int NTF_CATEGORY_STAR_CHEST_WILL_END = 5;
    public static final int NTF_CATEGORY_MISSION_START = 6;
    public static final int NTF_CATEGORY_MISSION_PROGRESS = 7;
    public static final int NTF_CATEGORY_MISSION_FINISH = 8;
    public static final int NTF_CATEGORY_DAILY_CHALLENGE = 9;
    public static final int NTF_CATEGORY_INSTANT_WAKEUP = 10;
    public static final int NTF_CATEGORY_INSTANT_WAKEUP_DAILY_CHALLENGE = 11;
    private static boolean sShouldLaunchLuckySpin;

    /**
     * Dereferences MyApplication.instance without a null check, so it must run after the
     * application object exists. A missing stored chance starts at 1.0, so the first roll cannot
     * fail.
     */
    public static void Init(){
        SharedPreferences sp = MyApplication.instance.getPlayerPrefs();

        sIsFromNotification = false;
        sCalculatedProbility = false;
        sNextNotificationChance = sp.getFloat("notif_probability", 1.0f);
        mCurLevel = sp.getInt("notif_cur_level", 0);
    }

    public static void updateCoinValue(int value){
        if (MyApplication.instance == null){
            return;
        }
        SharedPrefs.setInt(MyApplication.instance, NotificationUtil.PREF_KEY_COINS, value);
    }

    /**
     * Besides marking activity in the level, this restores the notification chance when the
     * session was launched from a notification.
     */
    public static void RecordOperationInLevel(){
        if (MyApplication.instance == null){
            return;
        }
        SharedPrefs.setBoolean(MyApplication.instance, NotificationUtil.PREF_KEY_HAS_OPERATION_IN_LEVEL, true);
        recordFirstOperationFromNtf();
    }

    /**
     * 1 means finished; any other value records not finished and also clears the in-level
     * operation flag.
     */
    public static void recordLevelFinish(int isFinish){
        if (MyApplication.instance == null){
            return;
        }
        SharedPrefs.setBoolean(MyApplication.instance, NotificationUtil.PREF_KEY_IS_LEVEL_FINISH, isFinish == 1);
        if (isFinish != 1){
            SharedPrefs.setBoolean(MyApplication.instance, NotificationUtil.PREF_KEY_HAS_OPERATION_IN_LEVEL, false);
        }
    }

    /**
     * Strict comparison: max passed level 30 gives false and 31 gives true.
     */
    public static boolean shouldShowBoringWakeNotifycation(){ //使用关卡做分割
        int maxPassedLevel = SharedPrefs.getInt(MyApplication.instance, NotificationUtil.PREF_KEY_MAX_PASSED_LEVEL, 0);
        return maxPassedLevel > 30;
    }

    /**
     * For example, 80 coins with the current level unfinished gives true, and 120 coins gives
     * false.
     */
    public static boolean shouldShowNoCoinsWakeNotifycation(){ //目前使用100金币作为分割
        int coins = SharedPrefs.getInt(MyApplication.instance, NotificationUtil.PREF_KEY_COINS, 0);
        return coins< 100 && !UserNotificationManager.isLevelFinish();
    }

    /**
     * Starting a new day first restores the per-type probabilities. Three checks then fall back to
     * wakeup: max passed level below TARGET_LEVEL (30), max level below the challenge enable
     * level, and a challenge already won today. Otherwise it returns daily challenge.
     */
    public static int getNtfType(){
        long lastShowTime = NotificationUtil.getLastNotificationShowTime();
        if (!Utility.isSameDay(System.currentTimeMillis(), lastShowTime)){ //如果不是今天就重置所有的ntf概率
           NotificationUtil.resetNotificationShowProbility();
        }
        if (!UserNotificationManager.isLevelFinish()){
            UserNotificationManager.isHasOperation();
        }
        String missAnswer = MyApplication.instance.getPlayerPrefs().getString("notif_miss_answer", "");
        if (NotificationUtil.getMaxPassedLevel() < NotificationUtil.TARGET_LEVEL){ //还没解锁
            return NTF_CATEGORY_WAKEUP;
        }
        int minLevel = SharedPrefs.getInt(MyApplication.instance, NotificationUtil.KEY_NOTIF_CHALLENGE_ENABLE_LEVEL, 0);
        if (NotificationUtil.getMaxPassedLevel() < minLevel){ //还没解锁
            return NTF_CATEGORY_WAKEUP;
        }
        // The stored win time is treated as seconds and multiplied by 1000 before the same-day
        // comparison with the current milliseconds.
        long lastWinChallengeTime = MyApplication.instance.getPlayerPrefs().getLong("notif_challenge_win_time",System.currentTimeMillis());
        if (Utility.isSameDay(System.currentTimeMillis(), lastWinChallengeTime*1000)){
            return NTF_CATEGORY_WAKEUP;
        }
        return NTF_CATEGORY_DAILY_CHALLENGE;
    }

    /**
     * Any type other than daily challenge is shown with wakeup text, and its probability key is
     * the wakeup one.
     */
    public static void showNtfOfType(int type, boolean instantWakeupNtf){
        String ntKey = NotificationUtil.PREF_KEY_NT_WAKEUP_PROBABILITY;
        if (type == NTF_CATEGORY_DAILY_CHALLENGE){
            // One index serves both title and content, so the two texts come from the same variant
            // out of three.
            int index = NotificationUtil.getRandomIndex(3);
            String ntTitle = NotificationBuilder.getDailyChallengeTitle(MyApplication.instance, index);
            String ntContent = NotificationBuilder.getDailyChallengeContent(MyApplication.instance, index);
            NotificationBuilder.showCustomNotification(MyApplication.instance, type, ntTitle,ntContent, instantWakeupNtf);
            ntKey = NotificationUtil.PREF_KEY_NT_DAILY_CHALLENGE_PROBABILITY;
        }else{
            int index = NotificationUtil.getRandomIndex(3);
            String ntTitle = NotificationBuilder.getWakeupTitle(MyApplication.instance, index);
            String ntContent = NotificationBuilder.getWakeupContent(MyApplication.instance, index);
            NotificationBuilder.showCustomNotification(MyApplication.instance, type, ntTitle,ntContent, instantWakeupNtf);
        }
        NotificationUtil.recordLastNotificationShowTime(ntKey);
    }

    public static void recordMaxPassedLevel(int level){
        if (MyApplication.instance == null){
            return;
        }
        SharedPrefs.setInt(MyApplication.instance, NotificationUtil.PREF_KEY_MAX_PASSED_LEVEL, level);
    }

    public static void setDailyChallengeEnableLevel(int level){
        if (MyApplication.instance == null){
            return;
        }
        SharedPrefs.setInt(MyApplication.instance, NotificationUtil.KEY_NOTIF_CHALLENGE_ENABLE_LEVEL, level);
    }

    /**
     * Zero win time and empty word keep the previously stored values; only the level is always
     * written. apply() writes asynchronously, and the static field is updated directly for
     * immediate reads.
     */
    public static void recordCurrentStatus(int curLevel, long daillyChallengeWinTime, String lastWord) {
        SharedPreferences.Editor editor = MyApplication.instance.getPlayerPrefs().edit();
        editor.putInt("notif_cur_level",  curLevel);
        if (daillyChallengeWinTime > 0){
            editor.putLong("notif_challenge_win_time", daillyChallengeWinTime);
        }
        if (!TextUtils.isEmpty(lastWord)){
            editor.putString("notif_miss_answer", lastWord);
        }
        editor.apply();
        mCurLevel = curLevel;
    }

    /**
     * The category is kept in mNotifyType; only the flag affects the chance logic here.
     */
    public static void launchFromNotification(int ntCategory) {
        sIsFromNotification = true;
        mNotifyType = ntCategory;
    }

    public static int getCurrentLevel(){
        return mCurLevel;
    }

    public static void ignoreNotification(){
        reduceProbability();
    }

    public static void recordFirstOperationFromNtf(){
        if (sIsFromNotification) {
            sNextNotificationChance = 1.0f;

            MyApplication.instance.getPlayerPrefs().edit().putFloat("notif_probability", sNextNotificationChance).apply();
        }
    }

    /**
     * Each ignore multiplies the chance by 0.7 with a floor of 0.30. Example: 1.0, 0.7, 0.49,
     * 0.343, then 0.2401, which is raised to 0.30.
     */
    public static void reduceProbability() {
        sNextNotificationChance *= 0.70f;
        if (sNextNotificationChance < 0.30f)
            sNextNotificationChance = 0.30f;

        MyApplication.instance.getPlayerPrefs().edit().putFloat("notif_probability", sNextNotificationChance).apply();
    }


    /**
     * Returns true only when the game activity is not running, the player has been away longer
     * than the threshold, a roll is due, and the roll succeeds.
     */
    public static boolean shouldShowNotification(Context context, int levelTypeSchemeCheckPoint, int lowLevelPlayTime, int highLevelPlayTime)
    {
        SharedPreferences sp =  MyApplication.instance.getPlayerPrefs();
        long lastPlayTime = sp.getLong("last_play_time", 0);

        // 43,200,000 ms; this fits in an int, so computing it without a long cast is exact.
        long checkTime = 12*3600*1000; // 12 hours
        if(levelTypeSchemeCheckPoint>0 && lowLevelPlayTime>0 && highLevelPlayTime>0)
        {
            // Only when all three parameters are positive: a level below the checkpoint uses the
            // low threshold, otherwise the high one. Example: checkpoint 20, low 6, high 24 and
            // level 15 give 6 hours; the long cast keeps the product from overflowing int.
            if(mCurLevel < levelTypeSchemeCheckPoint)
                checkTime = (long) lowLevelPlayTime *3600*1000;
            else
                checkTime = (long) highLevelPlayTime *3600*1000;
        }


        // last_play_time defaults to 0, so with no recorded play the idle condition is already
        // met.
        if (!UnityPlayerActivity.mIsRunning && System.currentTimeMillis() - lastPlayTime > checkTime)
        {
            // A roll is due if none has happened since Init, or the last stored roll was on
            // another day, which limits it to one per day per process.
            if(!sCalculatedProbility || !Utility.isSameDay(SharedPrefs.getLong(context,"last_calc_probability"), System.currentTimeMillis()))
            {
                sCalculatedProbility = true;
                // The day is marked before rolling, so a losing roll still uses up that day's
                // chance.
                SharedPrefs.setLong(context,"last_calc_probability", System.currentTimeMillis());
                // nextFloat is in [0,1), so a chance of 1.0 always passes and 0.30 passes about
                // 30% of the time.
                if (new Random().nextFloat() < sNextNotificationChance)
                    return true;
            }
        }

        return false;
    }

    public static boolean isFromNotification() {
        return sIsFromNotification;
    }

    public static boolean shouldOpenWordPage() {
      boolean ret = mShouldOpenWordPage;
        mShouldOpenWordPage = false;
        return ret;
    }

    public static boolean isLevelFinish() {
        return SharedPrefs.getBoolean(MyApplication.instance, NotificationUtil.PREF_KEY_IS_LEVEL_FINISH, false);
    }

    private static boolean isHasOperation() {
        if (MyApplication.instance == null){
            return false;
        }
        return SharedPrefs.getBoolean(MyApplication.instance, NotificationUtil.PREF_KEY_HAS_OPERATION_IN_LEVEL, false);
    }

    public static boolean isNotificationOn() {
        // Notifications count as on when the key has never been written.
        return MyApplication.instance.getPlayerPrefs().getBoolean("OPEN_NTF", true);
    }

    public static void setIsNotificationOn(int isOn){
        // Only 1 turns notifications on; any other value turns them off.
        MyApplication.instance.getPlayerPrefs().edit().putBoolean("OPEN_NTF", isOn==1).apply();
    }
}
