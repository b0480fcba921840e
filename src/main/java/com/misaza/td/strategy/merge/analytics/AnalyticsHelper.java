/*
 * Wraps a SelfAnalytics recorder in a lazily created singleton and adds A/B test state shared
 * through static maps. checkRealTime and updateUserGroup recompute the static mRealTimeReport flag
 * and the mUserGroupJson array from those maps; they run once at class load and can be called
 * again after the maps change. Each event sent while the recorder exists carries the current group
 * array and goes in real time when either the global flag or the caller asks. The static senders
 * sendEvents and sendRealTimeEvents do nothing until getInstance has created the instance.
 */
package com.misaza.td.strategy.merge.analytics;

import android.content.Context;
import android.text.TextUtils;

import com.misaza.td.strategy.merge.config.RemoteConfigHelper;
import com.misaza.td.strategy.merge.util.ConfigConstants;

import vendor.toolkit.analytics.EventRecorder;
import vendor.toolkit.analytics.SelfAnalytics;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AnalyticsHelper {

    private static AnalyticsHelper sInstance;

    /**
     * GROUP_MAP holds the user's group per test id and feeds getTestUserGroup and updateUserGroup.
     * REAL_TIME_MAP is only checked, in checkRealTime, for any value equal to 1.
     */
    public static final HashMap<String, TestGroupInfo> GROUP_MAP = new HashMap<>();
    public static final HashMap<String, Integer> REAL_TIME_MAP = new HashMap<>();
    /**
     * Each test id maps to a list of codes. A list containing 3 is what enables both real-time
     * reporting and the group lookup.
     */
    private static final HashMap<String, List<Integer>> AB_TEST_MAP = new HashMap<>();
    /**
     * At class load the maps above have just been created and are empty, so these start as false
     * and null until the methods are called again.
     */
    public static boolean mRealTimeReport = checkRealTime();
    public static JSONArray mUserGroupJson = updateUserGroup();
    private SelfAnalytics mSelfAnalytics;
    private EventRecorder mRecorder;
    private Context mContext;

    /**
     * Time in milliseconds of the last reach event. It stays 0 until sendReachAnalytics runs, so
     * the first mustSendActiveAnalytic check is always true.
     */
    public static long send_reach_analytics_lasttime = 0L;

    /**
     * Private so instances come only from getInstance; a null context fails here, before
     * getInstance reads its application context.
     */
    private AnalyticsHelper(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context cannot be null");
        }

        mSelfAnalytics = SelfAnalytics.create(context, "YOUR_APP_ID", ConfigConstants.SETTING_L, null);
        mRecorder = mSelfAnalytics.getRecorder();
        mSelfAnalytics.setLogEnabled(false);
    }

    /**
     * 任一測試包含 3 且 REAL_TIME_MAP 中有值為 1 時，啟用即時上報
     */
    public static boolean checkRealTime() {

        // The method writes mRealTimeReport as well as returning it. For example, AB_TEST_MAP
        // {"t1":[3]} with REAL_TIME_MAP {"x":1} gives true, while REAL_TIME_MAP {"x":0} gives
        // false.
        if (AB_TEST_MAP.size() > 0) {
            for (Map.Entry<String, List<Integer>> entry : AB_TEST_MAP.entrySet()) {

                List<Integer> list = entry.getValue();

                if (list != null && list.size() > 0) {
                    if (list.contains(3)) {
                        if (REAL_TIME_MAP.containsValue(1)) {
                            mRealTimeReport = true;
                            return true;
                        }
                    }
                }
            }
        }
        mRealTimeReport = false;
        return false;
    }

    public static AnalyticsHelper getInstance(Context context) {
        // Locking on SelfAnalytics.class makes racing callers create only one instance; mContext
        // stores the application context rather than the one passed in.
        synchronized (SelfAnalytics.class) {
            if (sInstance == null) {
                sInstance = new AnalyticsHelper(context);
                sInstance.mContext = context.getApplicationContext();
            }
        }
        return sInstance;
    }

    /**
     * Returns the group only when the test id is in AB_TEST_MAP with a list containing 3 and
     * GROUP_MAP has non-null info for it. An empty id, or any check along the way that fails,
     * gives null.
     */
    public static String getTestUserGroup(String groupId) {
        String group = null;

        if (TextUtils.isEmpty(groupId)) {
            return null;
        }
        if (AB_TEST_MAP.size() > 0) {
            if (AB_TEST_MAP.containsKey(groupId)) {
                List<Integer> list = AB_TEST_MAP.get(groupId);
                if (list != null && list.size() > 0) {
                    //將此使用者在此abtestid所在group回傳
                    if (list.contains(3)) {
                        if (GROUP_MAP.containsKey(groupId)) {
                            TestGroupInfo testGroupInfo = GROUP_MAP.get(groupId);
                            if (testGroupInfo != null) {
                                group = testGroupInfo.group;
                            }
                        }
                    }
                }
            }
        }
        return group;
    }

    /**
     * Both times go through the default Calendar, so days follow the device time zone. Equal year
     * and day-of-year means the same day, and any exception counts as different days.
     */
    public static boolean isSameDay(long createTime, long now) {
        try {
            Calendar createInstance = Calendar.getInstance();
            createInstance.setTime(new Date(createTime));
            Calendar nowInstance = Calendar.getInstance();
            nowInstance.setTime(new Date(now));
            if (createInstance.get(Calendar.YEAR) == nowInstance.get(Calendar.YEAR)) {
                return createInstance.get(Calendar.DAY_OF_YEAR) == nowInstance.get(Calendar.DAY_OF_YEAR);
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    private static boolean mustSendActiveAnalytic() {
        //距离上次发送活跃日志超过10分钟,或不在同一天
        long now = System.currentTimeMillis();
        // The limit is 10 * 60 * 1000 = 600000 ms. A 300000 ms gap within one day gives false, but
        // the same gap across midnight gives true.
        return (now - send_reach_analytics_lasttime) > 10 * 60 * 1000 || !isSameDay(now, send_reach_analytics_lasttime);
    }

    /**
     * Dropped silently when getInstance has not been called yet.
     */
    public static void sendEvents(String category, String action, String lable) {
        if (sInstance != null) {
            sInstance.sendEvent(category, action, lable);
        }
    }

    /**
     * Unlike sendEvents, this creates the instance if needed; any exception is swallowed.
     */
    public static void sendNotificationShowAnalytics(Context context, String action, String optional_label) {
        if (context == null) {
            return;
        }
        try {
            AnalyticsHelper helper = getInstance(context);
            helper.sendEvent("notification_show", action, optional_label);
        } catch (Exception e) {
        }
    }

    public static void sendRealTimeEvents(String category, String action, String lable) {
        if (sInstance != null) {
            sInstance.sendEvent(category, action, lable, true);
        }
    }

    public static JSONArray updateUserGroup() {
        // Entries with null info are skipped. For example, "t1" with group "B" and realtime 1
        // yields [{"testid":"t1","group":"B","realtime":1}]; when no entry is written, both the
        // result and mUserGroupJson become null.
        if (GROUP_MAP.size() > 0) {
            JSONArray jsonArray = new JSONArray();
            for (Map.Entry<String, TestGroupInfo> entry : GROUP_MAP.entrySet()) {
                JSONObject json = new JSONObject();
                TestGroupInfo testGroupInfo = entry.getValue();
                if (testGroupInfo != null) {
                    try {
                        json.put("testid", entry.getKey());
                        json.put("group", testGroupInfo.group);
                        json.put("realtime", testGroupInfo.realtime);
                    } catch (JSONException ignored) {
                    }
                    jsonArray.put(json);
                }
            }

            if (jsonArray.length() > 0) {
                mUserGroupJson = jsonArray;
                return mUserGroupJson;
            }
        }
        mUserGroupJson = null;
        return null;
    }

    /**
     * Starts the underlying SelfAnalytics instance created in the constructor.
     */
    public void init() {
        if (mSelfAnalytics == null) {
            return;
        }

        mSelfAnalytics.start();
    }

    public void sendAdwCheckRequestExitLog(String message) {
        // The three adw_check senders share this remote switch, always send in real time and
        // ignore errors from sending.
        if (!RemoteConfigHelper.isADWCheckLogEnable()) {
            return;
        }
        try {
            sendEvent("adw_check", "request_exit", message, true);
        } catch (Exception ignored) {
        }
    }

    public void sendAdwCheckRequestLog(String message) {
        if (!RemoteConfigHelper.isADWCheckLogEnable()) {
            return;
        }
        try {
            sendEvent("adw_check", "request", message, true);
        } catch (Exception ignored) {
        }
    }

    public void sendAdwCheckResponseLog(String action, String message) {
        if (!RemoteConfigHelper.isADWCheckLogEnable()) {
            return;
        }
        try {
            sendEvent("adw_check", action, message, true);
        } catch (Exception ignored) {
        }
    }

    public void sendBasicAnalytics(String type) {
        if (mRecorder == null) {
            return;
        }
        mRecorder.recordBasic(type);
    }

    public void sendEvent(String category, String action, String optional_label) {
        sendEvent(category, action, optional_label, false);
    }

    public void sendLoginAnalytics() {

        // A reach event goes out first when more than ten minutes have passed or the day has
        // changed; the login event is then recorded in every case.
        if (AnalyticsHelper.mustSendActiveAnalytic()) {
            //检查是否需要发送活跃
            sendReachAnalytics();
        }

        sendBasicAnalytics("login");
    }

    public void sendReachAnalytics() {
        sendBasicAnalytics("reach");
        // The timestamp is taken after recording, so the next login measures its gap from this
        // reach.
        AnalyticsHelper.send_reach_analytics_lasttime = System.currentTimeMillis();
    }

    public void sendView(String viewName) {
        if (mRecorder == null) {
            return;
        }
        mRecorder.recordView(viewName);
    }

    public void sendEvent(String category, String action, String optional_label, boolean send_realtime) {

        if (mRecorder == null) {
            return;
        }

        // The group array is set again on every event, so changes made through updateUserGroup
        // take effect on the next send.
        mSelfAnalytics.setUserGroups(mUserGroupJson);

        // Real-time delivery is on when either the global flag or this call's flag is true.
        mRecorder.recordEvent(category, action, optional_label, mRealTimeReport || send_realtime);
    }
}
