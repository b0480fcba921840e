/*
 * Fetches a configuration for three numeric values through FixedConfigService and, when it is
 * accepted, stores it and tells Unity about it. doWork returns null when no application instance
 * exists, and onResult ignores a null result. An accepted result writes the expiry time, the fetch
 * time and the config JSON to SharedPrefs, logs a grp_update analytics event if the group differs
 * from the stored one, stores the new group and sends the config to Unity's BridgeChecker.
 */
package com.misaza.td.strategy.merge;

import android.os.Bundle;
import android.text.TextUtils;

import com.misaza.td.strategy.merge.analytics.FirebaseAnalyticsHelper;
import com.misaza.td.strategy.merge.service.FixedConfigService;
import com.misaza.td.strategy.merge.util.SharedPrefs;
import com.unity3d.player.UnityPlayer;

import lib.kit.json.JsonObject;
import sdk.core.util.common.BackgroundTask;

final class ParamConfigLoadTask extends BackgroundTask<Void, Void, JsonObject> {
    /**
     * The three values are sent to fetchConfig as decimal strings, in this order.
     */
    final int first;
    final int second;
    final int third;

    ParamConfigLoadTask(int level, int paramOneCount, int paramTwoCount) {
        this.first = level;
        this.second = paramOneCount;
        this.third = paramTwoCount;
    }

    @Override
    protected JsonObject doWork(Void... params) {
        if (MyApplication.instance == null) {
            return null;
        }

        return new FixedConfigService(MyApplication.instance).fetchConfig(String.valueOf(first),
                String.valueOf(second), String.valueOf(third));
    }

    @Override
    protected void onResult(JsonObject result) {
        if (MyApplication.instance == null) {
            return;
        }

        if (result != null) {
            try {
                // getInt throws when result is missing, and the empty catch below then drops the
                // whole response without changing anything.
                int res = result.getInt("result");
                long expired = result.optLong("expired");
                String target = result.optString("group");
                final JsonObject config = result.optJsonObject("config");

                // Only result 1 with a "config" object is applied.
                if (res == 1 && config != null) {
                    // 写入配置以及过期时间
                    SharedPrefs.setLong(MyApplication.instance, "tst_cfg_exp_tim", expired);
                    // 最后拉取时间
                    SharedPrefs.setLong(MyApplication.instance, "lst_tst_cfg_tim", System.currentTimeMillis());
                    // 配置信息
                    SharedPrefs.setString(MyApplication.instance, "tst_cfg", config.toString());

                    // 检查一次client 参数是否发生变化
                    String oldGroup = SharedPrefs.getString(MyApplication.instance, "tst_cfg_grp");
                    // The stored group is read before it is overwritten below, so the event
                    // carries the previous group and the new one.
                    if (!TextUtils.equals(oldGroup, target)) {
                        // 参数发生变化
                        if (MyApplication.instance != null) {
                            Bundle args = new Bundle();
                            args.putString("old_gp", oldGroup);
                            args.putString("new_gp", target);

                            // getInstance is called with the application context before the static
                            // sendEvent, and its return value is discarded.
                            FirebaseAnalyticsHelper.getInstance(MyApplication.instance);
                            FirebaseAnalyticsHelper.sendEvent("grp_update", args);

                        }

                    }

                    // 更新分组
                    SharedPrefs.setString(MyApplication.instance, "tst_cfg_grp", target);

                    // 发出通知
                    UnityPlayer.UnitySendMessage("BridgeChecker", "OnUserGroupUpdate", config.toString());
                }

            } catch (Exception e) {
            }
        }
    }
}
