/*
 * Checks the config loaders through the activity's static entry points. These are the A/B config
 * with expiry, a failed load, and user-group queries with their body and device header. The hill
 * flag with its expiry, the river config, the gips config string with its cache, and the home
 * config are covered too. Each test starts from cleared default preferences and an empty request
 * log. It then counts requests per path to show which calls reached the network.
 */
package com.misaza.td.strategy.merge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;

import com.misaza.td.strategy.merge.adbridge.LevelBridge;
import com.misaza.td.strategy.merge.task.QueryConfigTask;

import org.json.JSONObject;
import org.junit.Test;

import java.util.Collections;

import okhttp3.mockwebserver.RecordedRequest;

public class ConfigJobsTest extends AppTestBase {
    /**
     * The gips path is kept Base64-encoded and used as given as the server key.
     */
    private static final String GIPS = "Y29uZmlnL2dpcHM=";

    /** Lets the start-up work finish, then starts from no stored prefs and no requests. */
    private static SharedPreferences fresh() {
        // Start-up work is allowed to finish first, so its requests and stored values are wiped
        // instead of mixing into the test.
        settle();
        SERVER.reset();
        // Cleared so a load left running at start-up cannot block the next one.
        UnityPlayerActivity.mLoadingTestConfig = false;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MyApplication.instance);
        prefs.edit().clear().commit();
        return prefs;
    }

    private static int count(String path) {
        return Collections.frequency(paths(), path);
    }

    private static String ab(String group, int k, long expired) {
        // For example, ab("G1", 1, 3600000) gives
        // {"result":1,"expired":3600000,"group":"G1","config":{"k":1}}.
        return "{\"result\":1,\"expired\":" + expired + ",\"group\":\"" + group + "\",\"config\":{\"k\":" + k + "}}";
    }

    @Test
    public void abConfigIsStoredAndAnUnforcedFreshCallSendsNothing() {
        SharedPreferences prefs = fresh();
        SERVER.put("config/query", ab("G1", 1, 3600000));
        // The first call returns the stored value, empty here, and starts a load.
        assertEquals("", UnityPlayerActivity.getConfig());
        settle();
        assertEquals("{\"k\":1}", prefs.getString("tst_cfg", ""));
        assertEquals("G1", UnityPlayerActivity.getTestGroup());
        // expired is stored as given, with no unit conversion.
        assertEquals(3600000L, prefs.getLong("tst_cfg_exp_tim", 0));
        assertTrue(unity().contains("BridgeChecker.OnUserGroupUpdate {\"k\":1}"));
        assertEquals("{\"k\":1}", UnityPlayerActivity.getConfig());
        settle();
        // The second getConfig inside the expiry sends nothing, so the count stays 1.
        assertEquals(1, count("config/query"));

        SERVER.put("config/query", ab("G2", 2, 3600000));
        UnityPlayerActivity.queryConfig(true);
        settle();
        assertEquals("{\"k\":2}", prefs.getString("tst_cfg", ""));
        assertEquals("G2", UnityPlayerActivity.getTestGroup());

        prefs.edit().clear().commit();
        SERVER.put("config/query", ab("G3", 3, 5000));
        // Forced through QueryConfigTask directly after clearing prefs. It stores a 5000 expiry,
        // and the Unity message carries the full GameMaster(Clone) path.
        QueryConfigTask.queryConfig(true);
        settle();
        assertEquals("{\"k\":3}", prefs.getString("tst_cfg", ""));
        assertEquals(5000L, prefs.getLong("tst_cfg_exp_tim", 0));
        assertTrue(unity().contains("GameMaster(Clone)/BridgeChecker.OnUserGroupUpdate {\"k\":3}"));
        QueryConfigTask.getConfig();
        settle();
        // Three requests: the first load and the two forced ones. The getConfig right after the
        // last forced load sent nothing.
        assertEquals(3, count("config/query"));
    }

    @Test
    public void failedAbLoadClearsTheLoadingFlag() {
        SharedPreferences prefs = fresh();
        // With no answer for config/query, the load fails.
        SERVER.remove("config/query");
        UnityPlayerActivity.getConfig();
        settle();
        // The flag must be false again, or later loads would be skipped. The retry below proves a
        // new load goes through.
        assertFalse(UnityPlayerActivity.mLoadingTestConfig);
        assertEquals("", prefs.getString("tst_cfg", ""));
        SERVER.reset();
        SERVER.put("config/query", ab("G1", 1, 3600000));
        UnityPlayerActivity.getConfig();
        settle();
        assertEquals("{\"k\":1}", prefs.getString("tst_cfg", ""));
    }

    @Test
    public void userGroupQuerySendsItsParamsAndDeviceHeader() throws Exception {
        SharedPreferences prefs = fresh();
        SERVER.put("config/fixed/query", ab("F", 7, 100));
        UnityPlayerActivity.qureyUserGroup(1, 2, 3);
        settle();
        assertEquals("{\"k\":7}", prefs.getString("tst_cfg", ""));
        assertEquals("F", UnityPlayerActivity.getTestGroup());
        // The group query stores config, group and expiry just as the A/B query does.
        assertEquals(100L, prefs.getLong("tst_cfg_exp_tim", 0));
        assertTrue(unity().contains("BridgeChecker.OnUserGroupUpdate {\"k\":7}"));

        RecordedRequest request = SERVER.requests().get(paths().indexOf("config/fixed/query"));
        // qureyUserGroup(type, event, level) hands the task (type, level, event).
        assertEquals("appid=247&level=1&hint=3&error=2", request.getBody().readUtf8());
        JSONObject device = NetworkLibrariesTest.deviceInfo(request);
        assertEquals(Build.VERSION.SDK_INT, device.getInt("sv"));
        // The device header carries the SDK level as sv and the advertising id as gd.
        assertEquals(sdk.core.base.util.DeviceUtils.getAdvertisingId(MyApplication.instance), device.getString("gd"));
    }

    @Test
    public void hillIsStoredAndNotAskedAgainInsideItsExpiry() {
        SharedPreferences prefs = fresh();
        SERVER.put("cfg/foo", "{\"expired\":3600,\"config\":{\"hill\":1}}");
        // expired 3600 is seconds and becomes an hour-long window, so the second unforced call
        // sends nothing.
        UnityPlayerActivity.CheckHillTask(false);
        settle();
        assertTrue(UnityPlayerActivity.isHill());
        UnityPlayerActivity.CheckHillTask(false);
        settle();
        assertEquals(1, count("cfg/foo"));

        SERVER.put("cfg/foo", "{\"expired\":3600,\"config\":{\"hill\":2}}");
        UnityPlayerActivity.CheckHillTask(true);
        settle();
        assertEquals(2, prefs.getInt("key_hill", 0));
        // A forced call fetches at once. With hill 2 stored, isHill is false; with hill 1 it was
        // true.
        assertFalse(UnityPlayerActivity.isHill());
    }

    @Test
    public void riverConfigCallsReturnTheCopyStoredBeforeThem() {
        SharedPreferences prefs = fresh();
        SERVER.put("cfg/tve", "{\"expired\":3600,\"config\":{\"rv\":1}}");
        // Returns the copy stored before the call, empty here, while the fetch runs.
        assertEquals("", UnityPlayerActivity.getActCfg());
        settle();
        assertEquals("{\"rv\":1}", prefs.getString("key_rv_cfg", ""));
        SERVER.put("cfg/tve", "{\"expired\":3600,\"config\":{\"rv\":2}}");
        // A forced call also returns the previous copy, {"rv":1}, and only then stores {"rv":2}.
        assertEquals("{\"rv\":1}", UnityPlayerActivity.CheckRiverTask(true));
        settle();
        assertEquals("{\"rv\":2}", UnityPlayerActivity.getActCfg());
        settle();
        // Two requests: the first getActCfg and the forced call.
        assertEquals(2, count("cfg/tve"));
    }

    @Test
    public void configStringComesFromTheGipsAnswerOrItsCache() {
        launch();
        String replace = "{\"level_replace\":{\"enable\":1,\"start_level\":10,\"interval\":5,\"remainder\":0}}";
        SERVER.remove(GIPS);
        // With no gips answer the result stays null.
        assertNull(UnityPlayerActivity.getConfigString("true"));
        settle();
        SERVER.put(GIPS, "{\"result\":1,\"expired\":60,\"config\":" + replace + "}");
        // Still null, since the call returns before its load finishes.
        assertNull(UnityPlayerActivity.getConfigString("true"));
        settle();
        assertEquals(replace, UnityPlayerActivity.getConfigString("false"));
        // With start_level 10, interval 5 and remainder 0, level 15 is replaced and 16 is not.
        assertTrue(LevelBridge.isReplaceLevel(15));
        assertFalse(LevelBridge.isReplaceLevel(16));

        controller.pause().stop().destroy();
        launch();
        SERVER.put(GIPS, "{\"result\":1,\"expired\":60,\"config\":{\"g\":2}}");
        // After a relaunch, the cached string answers first and the new fetch replaces it after
        // settling.
        assertEquals(replace, UnityPlayerActivity.getConfigString("false"));
        settle();
        assertEquals("{\"g\":2}", UnityPlayerActivity.getConfigString("false"));
        // The new config has no level_replace, so level 15 is no longer replaced.
        assertFalse(LevelBridge.isReplaceLevel(15));
    }

    @Test
    public void homeConfigReachesUnity() {
        launch();
        SERVER.put("cont/ulct", "{\"result\":1,\"data\":{\"h\":1}}");
        assertNull(UnityPlayerActivity.getHomeConfig());
        settle();
        // Only the "data" object reaches Unity and later getHomeConfig calls.
        assertTrue(unity().contains("BridgeChecker.OnHomeConfigRefresh {\"h\":1}"));
        assertEquals("{\"h\":1}", UnityPlayerActivity.getHomeConfig());
        settle();
        // The second getHomeConfig returned the stored value without a new request.
        assertEquals(1, count("cont/ulct"));
    }
}
