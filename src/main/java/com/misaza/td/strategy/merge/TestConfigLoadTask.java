/*
 * Fetches an A/B-test configuration through ConfigQueryService, stores it and tells Unity about
 * it, keeping mLoadingTestConfig true from the start of the fetch until the result has been
 * handled. An accepted result writes the expiry time, the fetch time and the config JSON to
 * SharedPrefs, logs a grp_update analytics event when the group changes, stores the new group and
 * sends the config to Unity's BridgeChecker.
 */
package com.misaza.td.strategy.merge;

import android.os.Bundle;
import android.text.TextUtils;

import com.misaza.td.strategy.merge.analytics.FirebaseAnalyticsHelper;
import com.misaza.td.strategy.merge.service.ConfigQueryService;
import com.misaza.td.strategy.merge.util.SharedPrefs;
import com.unity3d.player.UnityPlayer;

import lib.kit.json.JsonObject;
import sdk.core.util.common.BackgroundTask;

/**
 * 检查最新的AB测试配置
 */
final class TestConfigLoadTask extends BackgroundTask<Void, Void, JsonObject> {
    @Override
    protected JsonObject doWork(Void... params) {
        if (MyApplication.instance == null) {
            return null;
        }

        // The flag is set only when the fetch actually starts, since the null check above returns
        // first.
        UnityPlayerActivity.mLoadingTestConfig = true;
        return new ConfigQueryService(MyApplication.instance).fetchConfig();
    }

    @Override
    protected void onResult(JsonObject result) {
        if (MyApplication.instance == null) {
            // Returning here leaves mLoadingTestConfig as doWork left it.
            return;
        }

        if (result != null) {
            try {
                int res = result.getInt("result");
                long expired = result.optLong("expired");
                String target = result.optString("group");
                final JsonObject config = result.optJsonObject("config");

                // Only result 1 with a "config" object is applied. A missing "result" makes
                // getInt throw, and the exception is swallowed.
                if (res == 1 && config != null) {
                    // 写入配置以及过期时间
                    SharedPrefs.setLong(MyApplication.instance, 
                            "tst_cfg_exp_tim", expired);
                    // 最后拉取时间
                    SharedPrefs.setLong(MyApplication.instance,
                            "lst_tst_cfg_tim", System.currentTimeMillis());
                    // 配置信息
                    SharedPrefs.setString(MyApplication.instance, 
                            "tst_cfg", config.toString());

                    // 检查一次client 参数是否发生变化
                    String oldGroup = SharedPrefs.getString(
                            MyApplication.instance, "tst_cfg_grp");
                    // The old group is read before it is overwritten below, so the event reports
                    // both the previous group and the new one.
                    if (!TextUtils.equals(oldGroup, target)) {
                        // 参数发生变化
                        if (MyApplication.instance != null) {
                            Bundle args = new Bundle();
                            args.putString("old_gp", oldGroup);
                            args.putString("new_gp", target);

                            FirebaseAnalyticsHelper.getInstance(MyApplication.instance);
                            FirebaseAnalyticsHelper.sendEvent("grp_update", args);

                        }

                    }

                    // 更新分组
                    SharedPrefs.setString(MyApplication.instance,
                            "tst_cfg_grp", target);

                    // 发出通知
                    UnityPlayer.UnitySendMessage("BridgeChecker",
                            "OnUserGroupUpdate", config.toString());
                }

            } catch (Exception e) {
            }
        }

        // The flag is cleared whether the result was applied, rejected, null or threw.
        UnityPlayerActivity.mLoadingTestConfig = false;
    }
}
