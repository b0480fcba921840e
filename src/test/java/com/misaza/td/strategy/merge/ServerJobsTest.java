/*
 * Covers background server calls. These are LevelBridge fetching and caching level rows, gift code
 * verification, server time sync, and the source sync that ServerSyncScheduler retries by alarm.
 * Each test sets an answer on the shared SERVER, triggers the call, waits for the result in Unity
 * messages, statics or prefs, then checks the recorded request. last picks the newest request to a
 * path, so earlier ones in the same test do not interfere.
 */
package com.misaza.td.strategy.merge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.misaza.td.strategy.merge.adbridge.LevelBridge;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.List;

import app.sync.ServerSyncScheduler;
import okhttp3.mockwebserver.RecordedRequest;
import sdk.core.util.common.SourcePrefs;
import stubs.console.GameServer;

public class ServerJobsTest extends AppTestBase {
    /**
     * Encoded path and header names, used as they stand; HEADER equals
     * NetworkLibrariesTest.DEVICE_HEADER.
     */
    private static final String LEVEL = "Y29udC9sZXZjb250";
    private static final String HEADER = "WC1Qb3dlci1CeQ==";

    /**
     * Scans from the end so the most recent match wins, and throws instead of returning null so a
     * missing call fails with its path in the message.
     */
    private static RecordedRequest last(String path) {
        List<RecordedRequest> all = SERVER.requests();
        for (int i = all.size() - 1; i >= 0; i--) {
            if (GameServer.pathOf(all.get(i)).equals(path)) {
                return all.get(i);
            }
        }
        throw new AssertionError("no request to /" + path);
    }

    @Test
    public void levelBridgeFetchesCachesAndReadsLevels() {
        MyApplication.instance.getPlayerPrefs().edit().putInt("notif_cur_level", 437).commit();
        SERVER.put(LEVEL, "{\"data\":{\"vid\":\"7\",\"rows\":[1,2]}}");
        // Nothing is cached before the first fetch, so the level (401, as the body below shows for
        // notif_cur_level 437) reads as empty.
        assertEquals("", LevelBridge.getLevelData(401));
        LevelBridge.reqLevelCf();
        waitFor(() -> !LevelBridge.getLevelData(401).isEmpty());
        assertEquals("{\"vid\":\"7\",\"rows\":[1,2]}", LevelBridge.getLevelData(401));
        RecordedRequest r = last(LEVEL);
        // The first request sends vid=0 because no version is cached yet.
        assertEquals("vid=0&lev=401", r.getBody().readUtf8());
        assertNotEquals("null", r.getHeader(HEADER));
        settle();
        assertTrue(unity().contains("GameMaster(Clone).OnLevelInfoUpdate 401"));

        SERVER.put(LEVEL, "{\"data\":{\"vid\":\"8\",\"rows\":[3]}}");
        LevelBridge.requestLevelData(401, 600);
        waitFor(() -> LevelBridge.getLevelData(401).contains("3"));
        assertEquals("{\"vid\":\"8\",\"rows\":[3]}", LevelBridge.getLevelData(401));
        // The later request sends back the cached vid 7, and the new answer replaces the cache.
        assertEquals("vid=7&lev=401", last(LEVEL).getBody().readUtf8());

        assertFalse(LevelBridge.isTestLevel());
        // The vid v9T makes isTestLevel true, where the vids 7 and 8 did not.
        SERVER.put(LEVEL, "{\"data\":{\"vid\":\"v9T\",\"rows\":[4]}}");
        LevelBridge.reqLevelCf();
        waitFor(LevelBridge::isTestLevel);
        assertTrue(LevelBridge.isTestLevel());
    }

    @Test
    public void giftCodeAnswerOrError() throws Exception {
        launch();
        SERVER.put("cdkey/verify", "{\"result\":1,\"gift\":\"gem\"}");
        UnityPlayerActivity.verifyGiftCode("AB12");
        waitFor(() -> unity().toString().contains("OnGiftCode"));
        // The whole answer body reaches Unity unchanged, and the code is sent as a cdkey form
        // field.
        assertTrue(unity().contains("ApplicationStart.OnGiftCodeVerificationCallback {\"result\":1,\"gift\":\"gem\"}"));
        RecordedRequest r = last("cdkey/verify");
        assertEquals("cdkey=AB12", r.getBody().readUtf8());
        assertNotEquals("null", r.getHeader(HEADER));

        SERVER.remove("cdkey/verify");
        UnityPlayerActivity.verifyGiftCode("AB12");
        waitFor(() -> unity().toString().contains("OnGiftCodeVerificationError"));
        // With no answer for the path, the error callback is sent with an empty argument.
        assertTrue(unity().contains("ApplicationStart.OnGiftCodeVerificationError "));
    }

    @Test
    public void serverTimeReachesUnityOrMinusOne() {
        launch();
        // Zeroed first so the wait below can tell when a new value arrives.
        UnityPlayerActivity.serverTimestampInSec = 0;
        SERVER.put("time", "{\"ts\":1712345678}");
        UnityPlayerActivity.requestServerTime();
        UnityPlayerActivity.syncTimestamp();
        waitFor(() -> UnityPlayerActivity.serverTimestampInSec != 0 && unity().toString().contains("OnTimeSync"));
        assertTrue(unity().contains("ServerTimeManager.OnTimeSyncCompleted 1712345678"));
        assertTrue(unity().contains("SyncData.OnTimestampSynced 1712345678"));
        assertEquals(1712345678L, UnityPlayerActivity.serverTimestampInSec);

        SERVER.remove("time");
        UnityPlayerActivity.syncTimestamp();
        // When the time call fails, serverTimestampInSec becomes -1 and Unity is told -1.
        waitFor(() -> UnityPlayerActivity.serverTimestampInSec == -1);
        assertTrue(unity().contains("SyncData.OnTimestampSynced -1"));
    }

    @Test
    public void sourceRetriesThenStoresAndReportsKeyword() throws Exception {
        launch();
        Context ctx = MyApplication.instance;
        ShadowAlarmManager alarms = shadowOf((AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE));
        SERVER.remove("");
        ServerSyncScheduler.handleAlarm(ctx, new Intent().setData(Uri.parse("times://1")));
        ShadowAlarmManager.ScheduledAlarm a = alarms.getNextScheduledAlarm();
        Intent second = shadowOf(a.operation).getSavedIntent();
        assertEquals("times://2", second.getDataString());
        assertTrue(Math.abs(a.triggerAtTime - System.currentTimeMillis() - 60000) < 5000);
        ServerSyncScheduler.handleAlarm(ctx, second);
        a = alarms.getNextScheduledAlarm();
        assertEquals("times://3", shadowOf(a.operation).getSavedIntent().getDataString());
        ServerSyncScheduler.handleAlarm(ctx, shadowOf(a.operation).getSavedIntent());
        assertNull(alarms.getNextScheduledAlarm());
        assertEquals(3, SERVER.requests().stream().filter(q -> GameServer.pathOf(q).isEmpty()).count());

        SERVER.reset();
        SERVER.put("", "{\"data\":{\"cmVmZXI=\":\"fb\",\"a2V5d29yZA==\":\"kw2\"}}");
        // The given JSON is wrapped under data in the body; the answer sets the stored source and
        // the keyword, which is also sent to Unity.
        ServerSyncScheduler.storeAndRequest(ctx, "{\"utm\":\"x\"}");
        settle();
        RecordedRequest r = last("");
        assertEquals("247", r.getRequestUrl().queryParameter("YXBwaWQ="));
        assertEquals("{\"data\":{\"utm\":\"x\"}}", r.getBody().readUtf8());
        assertEquals("fb", SourcePrefs.getInstance(ctx).getSource());
        assertEquals("kw2", UnityPlayerActivity.getUserKeyword());
        assertTrue(unity().contains("BridgeChecker.OnReferKeyword kw2"));

        // Once a source is stored, a retry alarm sends nothing, so only the earlier request is
        // recorded.
        ServerSyncScheduler.handleAlarm(ctx, second);
        assertEquals(1, SERVER.requests().size());

        SERVER.put("", "{\"data\":{\"cmVmZXI=\":\"gg\",\"a2V5d29yZA==\":\"kw3\"}}");
        // requeryRf replaces the stored source and logs a refresh, but keeps the keyword from the
        // first answer.
        UnityPlayerActivity.requeryRf();
        settle();
        assertEquals("gg", SourcePrefs.getInstance(ctx).getSource());
        assertTrue(logs("MgBSS").contains("refresh true"));
        assertEquals("kw2", UnityPlayerActivity.getUserKeyword());
    }

    @Test
    public void eudUndoesEudd() {
        // Round trips cover an empty string, plain ASCII, JSON with quotes and brackets, and
        // non-ASCII text including a character outside the Basic Multilingual Plane.
        for (String s : new String[] {"", "abc 123", "{\"k\":[1,\"v\"]}", "关卡 ✓ 😀"}) {
            assertEquals(s, UnityPlayerActivity.EUD(UnityPlayerActivity.EUDD(s)));
        }
    }
}
