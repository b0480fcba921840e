/*
 * Exposes level data to the game. It reads a stored level by id, starts background tasks through
 * LevelInfoService for one level or a range, and evaluates the level_replace rule from the
 * activity's config JSON. The single-level task's id comes from the player's notif_cur_level
 * preference, which isTestLevel also uses to build its version key.
 */
package com.misaza.td.strategy.merge.adbridge;

import android.content.Context;
import android.text.TextUtils;

import com.misaza.td.strategy.merge.MyApplication;
import com.misaza.td.strategy.merge.UnityPlayerActivity;
import com.misaza.td.strategy.merge.model.LevelData;
import com.misaza.td.strategy.merge.service.LevelInfoService;
import com.misaza.td.strategy.merge.util.SharedPrefs;

import org.json.JSONObject;

public class LevelBridge {

    static Context getContext() {
        return MyApplication.instance.getApplicationContext();
    }


    public static String getLevelData(int levelID) {
        LevelInfoService levelInfoService = new LevelInfoService(getContext());
        LevelData levelData = levelInfoService.getLevel(String.valueOf(levelID));
        // A missing level yields an empty string rather than null.
        if (levelData != null) {
            return levelData.getContent();
        }
        return "";
    }

    /** The level segment of the player's current level, the one reqLevelCf loads. */
    private static int currentSegment() {
        // Integer division rounds the level down to a multiple of 200 and then adds 1: 0 gives 1,
        // 199 gives 1, 200 gives 201 and 450 gives 401.
        return MyApplication.instance.getPlayerPrefs().getInt("notif_cur_level", 0) /200 * 200 + 1;
    }

    public static void reqLevelCf() {

        int notifLevel = currentSegment();

        LoadLevelTask loadLevelTask = new LoadLevelTask(notifLevel);
        // The loaded level is not passed back to the caller of reqLevelCf.
        loadLevelTask.execute();

    }

    public static void requestLevelData(int start, int end) {

        LoadLevelRangeTask task = new LoadLevelRangeTask(start, end);
        task.execute();
    }

    public static String getLevelInfo(int levelId, int total, int fail) {
        return "";

    }

    public static boolean isReplaceLevel(int levelId) {
        try {
            // Any failure, including a null activity or a config that is not valid JSON, is caught
            // below and treated as not replaced.
            JSONObject json = new JSONObject(UnityPlayerActivity.sPlayerActivity.mConfigString);

            JSONObject levelInfo = json.optJSONObject("level_replace");
            if (levelInfo == null) {
                return false;
            }
            int enable = levelInfo.optInt("enable");
            int startLevel = levelInfo.optInt("start_level", 0);
            int interval = levelInfo.optInt("interval", 0);
            int remainder = levelInfo.optInt("remainder", 0);
            // Example: with enable 1, start_level 10, interval 5 and remainder 2, levels 12, 17
            // and 22 are replaced but 7 is not. An interval of 0 returns false before the modulo,
            // so no division by zero occurs.
            return enable > 0 && interval > 0 && levelId >= startLevel && (levelId % interval == remainder);

        } catch (Exception e) {

            return false;
        }
    }

    public static boolean isTestLevel() {
        // The key joins lvl_version_id with the segment start, for example lvl_version_id201 for
        // level 250; a version containing t or T marks a test level.
        String version = SharedPrefs.getString(getContext(), "lvl_version_id" + currentSegment());
        if (!TextUtils.isEmpty(version)) {
            return version.toLowerCase().contains("t");
        }
        return false;
    }



}
