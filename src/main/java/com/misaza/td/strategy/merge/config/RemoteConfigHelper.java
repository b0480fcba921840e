/*
 * Wraps a single static FirebaseRemoteConfig instance for the game. fetchConfig creates it lazily
 * through init, starts a fetch whose cache window is itself read from the config, and hands
 * completion to RemoteConfigFetchListener, which activates the result. The getters that read the
 * instance fall back to a hardcoded value only while it is still null. Once it exists they return
 * the remote or in-app default value. The field is package-visible so the listener can reach the
 * same instance.
 */
package com.misaza.td.strategy.merge.config;

import android.util.Log;

import com.misaza.td.strategy.mergemod.R;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import lib.common.data.codec.StringDecoder;

public class RemoteConfigHelper {

    /**
     * Stays null until init runs; the null checks in the getters and in fetchConfig depend on
     * that.
     */
    static FirebaseRemoteConfig mFirebaseRemoteConfig;

    public static void fetchConfig() {
        if (mFirebaseRemoteConfig == null) {
            init();
        }
        if (mFirebaseRemoteConfig == null) {
            return;
        }
        // The cache window comes from the active config, so before any fetch it is the value in
        // the bundled defaults.
        long cacheExpiration = mFirebaseRemoteConfig.getLong("cache_expiration");
        // When developer mode is on, a zero expiration makes every fetch go to the server instead
        // of reusing cached values.
        if (mFirebaseRemoteConfig.getInfo().getConfigSettings().isDeveloperModeEnabled()) {
            cacheExpiration = 0L;
        }
        // The listener is attached only here, after the instance is known to be non-null.
        mFirebaseRemoteConfig.fetch(cacheExpiration).addOnCompleteListener(new RemoteConfigFetchListener());
    }

    /**
     * Replaces any existing instance settings and defaults each time it is called; fetchConfig
     * calls it only while the field is null.
     */
    public static void init() {
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setDeveloperModeEnabled(false)
                .build();
        mFirebaseRemoteConfig.setConfigSettings(configSettings);
        // The XML defaults supply values before the first activation and for keys the server does
        // not send.
        mFirebaseRemoteConfig.setDefaults(R.xml.remote_config_defaults);
    }

    public static float getFloatValueByKey(String key, float defaultValue) {
        if (mFirebaseRemoteConfig != null) {
            // The defaultValue argument is used only when the instance is null; once it exists, a
            // missing key yields Firebase's own static default (0) rather than defaultValue.
            return (float) mFirebaseRemoteConfig.getDouble(key);
        }
        return defaultValue;
    }

    public static double getAvgUsedPropRatio() {
        if (mFirebaseRemoteConfig != null) {
            return mFirebaseRemoteConfig.getDouble("avgusprat");
        }
        return 0.4;
    }

    public static String getStringByKey(String key) {
        if (mFirebaseRemoteConfig != null) {
            return mFirebaseRemoteConfig.getString(key);
        }
        return "";
    }

    public static String getLevelConfig() {
        if (mFirebaseRemoteConfig != null) {
            return mFirebaseRemoteConfig.getString("lv_cfg");
        }
        return "";
    }


    /**
     * Returns true without consulting remote config.
     */
    public static boolean isADWCheckLogEnable() {
        return true;
    }

    public static int getAdLimitTime() {
        if (mFirebaseRemoteConfig != null) {
            return (int) mFirebaseRemoteConfig.getLong("adlmt_time");
        }
        return 0;
    }

    public static int getAdLimitCount() {
        if (mFirebaseRemoteConfig != null) {
            return (int) mFirebaseRemoteConfig.getLong("adv_cnt");
        }
        return 0;
    }

    public static int getAdTestType() {
        if (mFirebaseRemoteConfig != null) {
            return (int) mFirebaseRemoteConfig.getLong("almt_test_type");
        }
        return 1;
    }

    public static int getAdChestTestType() {
        if (mFirebaseRemoteConfig != null) {
            return (int) mFirebaseRemoteConfig.getLong("adcht_type");
        }
        return 1;
    }

    public static int getPurchasedGuideTestType() {
        if (mFirebaseRemoteConfig != null) {
            return (int) mFirebaseRemoteConfig.getLong("pchd_guide_type");
        }
        return 1;
    }

    /**
     * A long from the config is narrowed to int, so values outside the int range wrap around.
     */
    public static int getValueByKey(String key) {
        if (mFirebaseRemoteConfig != null) {
            return (int) mFirebaseRemoteConfig.getLong(key);
        }
        return 0;
    }


    public static boolean isKeyEnable(String key) {
        if (mFirebaseRemoteConfig != null) {
            return mFirebaseRemoteConfig.getBoolean(key);
        }
        return false;
    }

    public static boolean isUserBehaviorLogEnable() {
        if (mFirebaseRemoteConfig != null) {
            return mFirebaseRemoteConfig.getBoolean("user_behavior_log_enable");
        }
        return false;
    }

    public static int getIapGuideTestType() {
        if (mFirebaseRemoteConfig != null) {
            return (int) mFirebaseRemoteConfig.getLong("ipso_test_mode");
        }
        return 1;
    }

    public static int getValueByKey(String key, int defaultValue) {
        if (mFirebaseRemoteConfig != null) {
            // As with getFloatValueByKey, defaultValue applies only before init, not to keys
            // absent from the config.
            return (int) mFirebaseRemoteConfig.getLong(key);
        }
        return defaultValue;
    }

    public static boolean isLvDfItfFucEnable() {
        if (mFirebaseRemoteConfig != null) {
            return mFirebaseRemoteConfig.getBoolean("lvdfitf");
        }
        return false;
    }

    public static String getADWLID() {
        return StringDecoder.decode("NjJFMThEMEE0RUQ0NDdGNDZDRTRDQTBDQUM1MEI2NkI=", "utf8");
    }

    public static String getADWDTKN() {
        return StringDecoder.decode("LWE2QTRHMEpqZldSU0lrb0xnVzlRdw==", "utf8");
    }

    static void updateLevelConfig(){
        // Reads the instance without a null check; the listener that calls this is attached only
        // after fetchConfig has confirmed the instance exists.
        Log.e("zf_bug", "Android UpdateLevelConfig isBehaviourLogEnable:" + mFirebaseRemoteConfig.getBoolean("user_behavior_log_enable") + " isAdClickCntLogEnable:" + mFirebaseRemoteConfig.getBoolean("evt_fb_rvc_on") + " fbAdClickCntValue:" + ((int) mFirebaseRemoteConfig.getLong("evt_fb_rvc")) + " adwAdClickCntValue:" + ((int) mFirebaseRemoteConfig.getLong("evt_aw_rvc")));
    }
}
