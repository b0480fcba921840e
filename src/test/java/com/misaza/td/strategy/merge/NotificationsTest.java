/*
 * Drives the local notification logic through Robolectric shadows. Pausing the activity schedules
 * an instant wakeup alarm, and firing that alarm posts a notification. EventBus events trigger
 * push reminders, quiet-hour checks and config refreshes. State lives in UserNotificationManager
 * statics and player prefs, so each test sets level, coins or play time before pausing or posting,
 * then reads the newest notification's inflated views.
 */
package com.misaza.td.strategy.merge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.misaza.td.strategy.merge.notification.UserNotificationManager;
import com.misaza.td.strategy.mergemod.R;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import sdk.core.base.event.QueryConfigEvent;
import sdk.core.push.event.NotificationEvent;
import sdk.core.push.event.ReUpdateEvent;
import sdk.core.push.event.TaskRefreshEvent;
import sdk.core.push.model.NotificationConfig;

public class NotificationsTest extends AppTestBase {

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE));
    }

    private static NotificationManager nm() {
        return (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Returns the most recently posted notification, or null when none is posted or all were
     * cancelled.
     */
    private static Notification posted() {
        List<Notification> all = shadowOf(nm()).getAllNotifications();
        return all.isEmpty() ? null : all.get(all.size() - 1);
    }

    /**
     * Applies the custom contentView to a throwaway FrameLayout, because RemoteViews text can only
     * be read from the inflated views.
     */
    private static String text(Notification n, int id) {
        return ((TextView) n.contentView.apply(app(), new FrameLayout(app())).findViewById(id)).getText().toString();
    }

    private static List<String> strings(int... ids) {
        return java.util.Arrays.stream(ids).mapToObj(id -> app().getString(id)).collect(Collectors.toList());
    }

    /**
     * Stopping the activity only schedules the alarm, so the test fires it by hand, then settles
     * so the posting work runs before the notification is read.
     */
    private Notification pauseAndFire() {
        controller.pause().stop();
        alarms().fireAlarm(alarms().peekNextScheduledAlarm());
        settle();
        return posted();
    }

    /**
     * The quiet start and end hours come first; the other three config values are zero in every
     * call here.
     */
    private static void push(int quietStart, int quietEnd) {
        EventBus.getDefault().post(new NotificationEvent(new NotificationConfig(quietStart, quietEnd, 0, 0, 0)));
        settle();
    }

    @Test
    public void instantWakeupAlarm() {
        launch();
        UserNotificationManager.recordMaxPassedLevel(4);
        UserNotificationManager.updateCoinValue(50);
        // At level 4 with 50 coins, pausing schedules nothing; raising the level to 5 is what
        // makes the next pause set an alarm.
        controller.pause();
        assertNull(alarms().peekNextScheduledAlarm());
        controller.resume();
        UserNotificationManager.recordMaxPassedLevel(5);
        long before = System.currentTimeMillis();
        controller.pause();
        long at = alarms().peekNextScheduledAlarm().triggerAtTime;
        // The alarm is due 120000 ms after the pause, so its time must lie between the earliest
        // and latest possible moment of the pause plus two minutes.
        assertTrue(at >= before + 120000 && at <= System.currentTimeMillis() + 120000);
        // Resuming cancels the pending alarm.
        controller.resume();
        assertNull(alarms().peekNextScheduledAlarm());

        Notification n = pauseAndFire();
        // Channel 10 matches the 10_ prefix of the click event recorded when this notification is
        // opened.
        assertEquals("10", n.getChannelId());
        assertEquals(app().getString(R.string.nt_instant_wakeup_title), text(n, R.id.title));
        assertEquals(app().getString(R.string.nt_instant_wakeup_content), text(n, R.id.summary));
    }

    @Test
    public void openingInstantWakeupNotification() throws Exception {
        UnityPlayerActivity.mWakeUpBackground = false;
        launch();
        UserNotificationManager.recordMaxPassedLevel(5);
        UserNotificationManager.updateCoinValue(50);
        Notification n = pauseAndFire();
        n.contentIntent.send();
        Intent started = shadowOf(app()).getNextStartedActivity();
        assertEquals(UnityPlayerActivity.class.getName(), started.getComponent().getClassName());
        // Delivering the started intent marks the activity as opened from the instant-wakeup
        // notification and logs both click events.
        controller.newIntent(started).start().resume();
        settle();
        assertTrue(UnityPlayerActivity.isFromInstantWakeNotify());
        assertTrue(logs("FirebaseAnalytics").stream().anyMatch(m -> m.startsWith("logEvent Instant_wakeup_notify_click")));
        assertTrue(logs("EventRecorder").stream().anyMatch(m -> m.matches("recordEvent ws_ntf 10_custom_inst_[5-9] click.*")));
        // A second delivery of the same intent must not tell Unity again: OnInstantWakeInvoke is
        // sent exactly once.
        controller.newIntent(started);
        assertEquals(1, Collections.frequency(unity(), "AdBridge.OnInstantWakeInvoke "));
    }

    @Test
    public void pushReminder() {
        // With the game not running, a push posts at once: level 30 gives the dc titles on channel
        // 9, level 10 gives the wakeup titles on channel 1.
        UnityPlayerActivity.mIsRunning = false;
        UserNotificationManager.recordMaxPassedLevel(30);
        push(0, 0);
        assertEquals("9", posted().getChannelId());
        assertTrue(strings(R.string.nt_dc_title1, R.string.nt_dc_title2, R.string.nt_dc_title3)
                .contains(text(posted(), R.id.title)));
        assertTrue(logs("NotificationConfig").contains("markShown"));

        UserNotificationManager.recordMaxPassedLevel(10);
        push(0, 0);
        assertEquals("1", posted().getChannelId());
        assertTrue(strings(R.string.notify_wakeup_title1, R.string.notify_wakeup_title2, R.string.notify_wakeup_title3)
                .contains(text(posted(), R.id.title)));

        nm().cancelAll();
        // A play time one hour ago blocks the push, and the config logs reschedule instead of
        // posting.
        app().getSharedPreferences(app().getPackageName() + ".v2.playerprefs", 0).edit()
                .putLong("last_play_time", System.currentTimeMillis() - 3600000).commit();
        push(0, 0);
        assertNull(posted());
        assertTrue(logs("NotificationConfig").contains("reschedule"));

        app().getSharedPreferences(app().getPackageName() + ".v2.playerprefs", 0).edit()
                .putLong("last_play_time", 0).commit();
        // Quiet hours 0 to 24 cover the whole day, so nothing posts.
        push(0, 24);
        assertNull(posted());
        int hour = java.util.Calendar.getInstance().get(java.util.Calendar.HOUR_OF_DAY);
        // Builds a quiet window that includes the current hour and wraps past midnight. At 14 it
        // is 14 to 0; at hour 0 it is 2 to 1, which still covers 0.
        push(hour > 0 ? hour : 2, hour > 0 ? 0 : 1);
        assertNull(posted());
        // A null config must be handled without EventBus reporting a dispatch failure.
        EventBus.getDefault().post(new NotificationEvent(null));
        settle();
        assertTrue(logs("Event").stream().noneMatch(m -> m.startsWith("Could not dispatch")));
        // With notifications switched off, a push logs nothing at all, not even a reschedule.
        UserNotificationManager.setIsNotificationOn(0);
        int logged = logs("NotificationConfig").size();
        push(0, 0);
        assertNull(posted());
        assertEquals(logged, logs("NotificationConfig").size());

        // Each ignore multiplies the chance by 0.7, giving 0.7, 0.49 and 0.343. The next step
        // would give 0.2401, so the chance holds at 0.3 instead, and it still reads 0.3 after
        // Init.
        float[] expected = {0.7f, 0.49f, 0.343f, 0.3f, 0.3f};
        for (float chance : expected) {
            UserNotificationManager.ignoreNotification();
            assertEquals(chance, UserNotificationManager.sNextNotificationChance, 1e-4);
        }
        UserNotificationManager.Init();
        assertEquals(0.3f, UserNotificationManager.sNextNotificationChance, 1e-4);
    }

    @Test
    public void refreshEvents() {
        launch();
        // With recorded requests cleared, a TaskRefreshEvent plus six seconds must fetch all four
        // configs; the path list is printed if the check fails.
        SERVER.reset();
        EventBus.getDefault().post(new TaskRefreshEvent());
        advance(6000);
        settle();
        List<String> paths = paths();
        assertTrue(paths.toString(), paths.containsAll(List.of("cfg/foo", "cfg/tve", "config/query", "Y29uZmlnL2dpcHM=")));

        SERVER.reset();
        // A QueryConfigEvent alone requests only config/query.
        EventBus.getDefault().post(new QueryConfigEvent());
        settle();
        assertEquals(List.of("config/query"), paths());

        EventBus.getDefault().post(new ReUpdateEvent());
        // Checked without settle, so the ReUpdateEvent reaches Unity during the post itself.
        assertTrue(unity().contains("GameMaster(Clone)/BridgeChecker.OnReUpdate "));
    }
}
