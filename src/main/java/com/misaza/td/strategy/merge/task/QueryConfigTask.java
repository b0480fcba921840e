/*
 * Returns the test configuration string stored in SharedPrefs and, when it is missing or stale,
 * starts a UserGroupConfigTask to refresh it. The value returned is the one stored before that
 * refresh.
 */
package com.misaza.td.strategy.merge.task;

import android.text.TextUtils;

import com.misaza.td.strategy.merge.MyApplication;
import com.misaza.td.strategy.merge.util.SharedPrefs;

public class QueryConfigTask {
    public static final String KEY_TEST_CONFIG = "tst_cfg";
    public static final String KEY_LAST_TEST_CONFIG_UPDATE_TIME = "lst_tst_cfg_tim";
    public static final String KEY_TEST_CONFIG_EXPIRE_TIME = "tst_cfg_exp_tim";

    public static String getConfig() {
        return queryConfig(false);
    }

    public static String queryConfig(boolean online) {
        String config = SharedPrefs.getString(MyApplication.instance, KEY_TEST_CONFIG);
        long lastTimestamp = SharedPrefs.getLong(MyApplication.instance, KEY_LAST_TEST_CONFIG_UPDATE_TIME);
        long expireTime = SharedPrefs.getLong(MyApplication.instance, KEY_TEST_CONFIG_EXPIRE_TIME);
        // Precedence groups this as empty || (online && expired). An empty config starts a fetch
        // for any caller; a stored one is refetched only when online is true and, say, it was
        // saved 2 h ago with a 1 h expire time. getConfig passes false, so it refetches only when
        // nothing is stored.
        if (TextUtils.isEmpty(config) || online && ((System.currentTimeMillis() - lastTimestamp) > expireTime)) {
            // no stored config, or it has expired: fetch it again
            new UserGroupConfigTask().start(new Void[0]);
        }
        return config;
    }
}
