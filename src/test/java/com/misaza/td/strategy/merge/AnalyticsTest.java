/*
 * Checks start-up and the analytics paths. Covered are the recorded install time, SDK version log
 * and scheduled sync job 8888, and the one-time login report. Remote config defaults, Unity events
 * reaching the event logger, and helper calls reaching their recorders are checked too. So is the
 * sync job's throttled reporting. Every check reads the Robolectric log under each recorder's tag.
 */
package com.misaza.td.strategy.merge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.misaza.td.strategy.merge.analytics.AnalyticsHelper;
import com.misaza.td.strategy.merge.analytics.FirebaseAnalyticsHelper;
import com.misaza.td.strategy.merge.analytics.StatEventHelper;
import com.misaza.td.strategy.merge.config.RemoteConfigHelper;
import com.misaza.td.strategy.merge.service.SyncServiceJbS;
import com.misaza.td.strategy.merge.util.Utility;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;

public class AnalyticsTest extends AppTestBase {

    private static int count(List<String> list, String item) {
        // Exact matches only, so each count checks how often one report happened.
        return Collections.frequency(list, item);
    }

    @Test
    public void startUpRunsBothOnCreatesToTheirEnd() throws Exception {
        // isSentLogin is static and would survive from an earlier test, so it is reset by
        // reflection before the login report is expected.
        Field sent = LoginLogActivity.class.getDeclaredField("isSentLogin");
        sent.setAccessible(true);
        sent.setBoolean(null, false);
        long installed = Utility.getInstallTime();
        assertTrue(installed > 0);
        // The pause makes a changed time detectable; recordInstallTime must keep the first install
        // time.
        Thread.sleep(5);
        Utility.recordInstallTime();
        assertEquals(installed, Utility.getInstallTime());
        assertTrue(logs("SdkManager").get(0).contains("version=0.0.3"));
        JobScheduler jobs = (JobScheduler) RuntimeEnvironment.getApplication()
                .getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // Job 8888 is scheduled at start-up, before any activity is launched.
        assertEquals(SyncServiceJbS.class.getName(),
                shadowOf(jobs).getPendingJob(8888).getService().getClassName());

        launch();
        waitFor(() -> paths().contains("config/query"));
        assertTrue(paths().contains("config/query"));
        String login = "report " + StatEventHelper.SECONDARY_STAT_PATH + " 0.0.3";
        // Exactly one login report after the first launch.
        assertEquals(1, count(logs("StatReporter"), login));
        assertTrue(logs("EventRecorder").contains("recordBasic login"));
        assertTrue(logs("FirebaseAnalytics").contains("logEvent login Bundle[{totalCount=0}]"));
        assertTrue(logs("FirebaseRemoteConfig").contains("fetch cacheExpiration=3600: no newer values"));

        // Destroying and relaunching the activity must not report login again; the count stays at
        // 1.
        controller.pause().stop().destroy();
        launch();
        assertEquals(1, count(logs("StatReporter"), login));
    }

    @Test
    public void remoteConfigGettersAnswerXmlDefaults() {
        launch();
        assertEquals(0.5f, RemoteConfigHelper.getFloatValueByKey("avgusprat", 9f), 0);
        assertEquals(30, RemoteConfigHelper.getAdLimitTime());
        // An unknown key answers 0, not the 7 passed in.
        assertEquals(0, RemoteConfigHelper.getValueByKey("no_such_key", 7));
        assertTrue(UnityPlayerActivity.isUserBehaviorLogEnable());
    }

    @Test
    public void unityEventsReachAppEventsLogger() {
        launch();
        UnityPlayerActivity.logEvent("lv_win");
        UnityPlayerActivity.logEvent("lv_fail", "level", "12");
        UnityPlayerActivity.purchaseSuccess("USD", "4.99");
        // The unparsable amount "oops" is logged as a purchase of 0.0.
        UnityPlayerActivity.purchaseSuccess("USD", "oops");
        List<String> fb = logs("AppEventsLogger");
        assertTrue(fb.contains("logEvent lv_win"));
        assertTrue(fb.contains("logEvent lv_fail Bundle[{level=12}]"));
        assertTrue(fb.contains("logPurchase 4.99 USD null"));
        assertTrue(fb.contains("logPurchase 0.0 USD null"));
    }

    @Test
    public void helpersReachTheirRecorders() {
        launch();
        AnalyticsHelper.sendEvents("shop", "open", "tab1");
        AnalyticsHelper.sendRealTimeEvents("ws_ntf", "10_custom_3", "click");
        Bundle bundle = new Bundle();
        bundle.putString("coin", "40");
        FirebaseAnalyticsHelper.sendEvent("coin_spend", bundle);
        FirebaseAnalyticsHelper.sendEvent("UserKeyword", bundle, "keyword", "dragon");
        // sendEvents records realtime=false and sendRealTimeEvents realtime=true.
        assertTrue(logs("EventRecorder").contains("recordEvent shop open tab1 realtime=false"));
        assertTrue(logs("EventRecorder").contains("recordEvent ws_ntf 10_custom_3 click realtime=true"));
        List<String> fa = logs("FirebaseAnalytics");
        assertTrue(fa.contains("logEvent coin_spend Bundle[{coin=40}]"));
        // The three-extra-argument sendEvent also sets the user property keyword=dragon before
        // logging the event.
        assertTrue(fa.contains("setUserProperty keyword=dragon"));
        assertTrue(fa.contains("logEvent UserKeyword Bundle[{coin=40}]"));
    }

    @Test
    public void scheduledSyncJobRunsSyncAll() {
        JobScheduler jobs = (JobScheduler) RuntimeEnvironment.getApplication()
                .getSystemService(Context.JOB_SCHEDULER_SERVICE);
        JobInfo job = shadowOf(jobs).getPendingJob(8888);
        assertEquals(SyncServiceJbS.class.getName(), job.getService().getClassName());
        SyncServiceJbS service = Robolectric.setupService(SyncServiceJbS.class);
        // Two runs, each returning false. The online log and the active stat are reported once,
        // while reach is recorded twice, activateFetched logged four times and fetch twice.
        assertFalse(service.onStartJob(null));
        assertFalse(service.onStartJob(null));
        String active = "report " + StatEventHelper.PRIMARY_STAT_PATH + " 0.0.3";
        assertEquals(1, count(logs("OnlineLogReporter"), "report"));
        assertEquals(1, count(logs("StatReporter"), active));
        assertEquals(2, count(logs("EventRecorder"), "recordBasic reach"));
        assertEquals(4, count(logs("FirebaseRemoteConfig"), "activateFetched: nothing new"));
        assertEquals(2, count(logs("FirebaseRemoteConfig"), "fetch cacheExpiration=3600: no newer values"));

        SharedPreferences block = service.getSharedPreferences("block", Context.MODE_PRIVATE);
        // Backdating the last online-log time by 11 minutes lets a third run report both the
        // online log and the active stat again.
        block.edit().putLong("ONLINE_LOG_LAST_TIME", System.currentTimeMillis() - 11 * 60 * 1000).apply();
        service.onStartJob(null);
        assertEquals(2, count(logs("OnlineLogReporter"), "report"));
        assertEquals(2, count(logs("StatReporter"), active));
    }
}
