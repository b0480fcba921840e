/*
 * Requests the user-group test configuration with ConfigQueryService. When the reply is valid, it
 * stores the config, its expiry and the fetch time under the keys that QueryConfigTask reads, then
 * forwards the config to Unity. Both steps return early when MyApplication.instance is null.
 */
package com.misaza.td.strategy.merge.task;

import android.text.TextUtils;

import base.common.util.system.AsyncJob;

import com.misaza.td.strategy.merge.MyApplication;
import com.misaza.td.strategy.merge.service.ConfigQueryService;
import com.misaza.td.strategy.merge.util.SharedPrefs;
import com.unity3d.player.UnityPlayer;

import lib.kit.json.JsonObject;

final class UserGroupConfigTask extends AsyncJob<Void, Void, JsonObject> {
    @Override
    protected JsonObject runInBackground(Void... voids) {
        if (MyApplication.instance == null) {
            return null;
        }
        ConfigQueryService configQueryService = new ConfigQueryService(MyApplication.instance);
        return configQueryService.request();
    }

    @Override
    protected void onFinished(JsonObject result) {
        if (MyApplication.instance == null) return;
        if (result != null) {
            try {
                int errorCode = result.getInt("result");
                long expiredTime = result.getLong("expired");
                String group = result.getString("group");
                JsonObject config = result.getJsonObject("config");
                // All of these must hold: "result" equals 1, "config" is non-null and non-empty,
                // and "group" is non-empty. Otherwise nothing is stored, and any exception from
                // these reads is caught, leaving the stored values unchanged.
                if (errorCode == 1 && config != null && !TextUtils.isEmpty(config.toString()) && !TextUtils.isEmpty(group)) {
                    // The server's "expired" value is stored as received. QueryConfigTask later
                    // compares it with the milliseconds elapsed since the fetch time stored on the
                    // next line.
                    SharedPrefs.setLong(MyApplication.instance, QueryConfigTask.KEY_TEST_CONFIG_EXPIRE_TIME, expiredTime);
                    SharedPrefs.setLong(MyApplication.instance, QueryConfigTask.KEY_LAST_TEST_CONFIG_UPDATE_TIME, System.currentTimeMillis());
                    SharedPrefs.setString(MyApplication.instance, QueryConfigTask.KEY_TEST_CONFIG, config.toString());
                    // Unity receives the config string only after all three values have been
                    // written.
                    UnityPlayer.UnitySendMessage("GameMaster(Clone)/BridgeChecker", "OnUserGroupUpdate", config.toString());
                }
            } catch (Exception e) {
            }
        }
    }
}
