/*
 * Robolectric tests that drive UnityPlayerActivity's static helpers and Utility's rating logic
 * against a launched activity. They check the intents those helpers start, the toast they show and
 * the haptic pulses they fire, and that input, focus, configuration, memory and pause callbacks
 * reach the Unity view as "UnityPlayer" log lines. The static helpers act through the running
 * activity, so every test launches one first. Tests that check started intents drain the queue
 * beforehand, so only intents from the call under test are seen.
 */
package com.misaza.td.strategy.merge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentCallbacks2;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.misaza.td.strategy.merge.util.Utility;
import com.misaza.td.strategy.mergemod.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;

import lib.core.common.util.DeviceInfo;
import sdk.core.config.switches.FuncSwitch;

public class UnityHelpersTest extends AppTestBase {

    /**
     * Unwraps a chooser: the intent actually started holds the real one in EXTRA_INTENT. If
     * nothing was started since the last call, getNextStartedActivity gives null and this throws.
     */
    private Intent started(UnityPlayerActivity a) {
        return shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void shareAndFeedbackStartChoosers() {
        UnityPlayerActivity a = launch();
        // Drops the activities started during launch, so the next started(a) sees only the share
        // chooser.
        while (shadowOf(a).getNextStartedActivity() != null) { }
        // The two ids become path segments in order, giving ".../bottle/3/7".
        UnityPlayerActivity.shareBottle(new int[]{3, 7});
        assertEquals("http://www.bottle-share.example/share/bottle/3/7", started(a).getStringExtra(Intent.EXTRA_TEXT));
        UnityPlayerActivity.shareApp();
        assertEquals(a.getString(R.string.share_app_text, a.getString(R.string.app_name), a.getPackageName()),
                started(a).getStringExtra(Intent.EXTRA_TEXT));
        UnityPlayerActivity.sendFeedback();
        Intent mail = started(a);
        // The mailto address is stored Uri-encoded in the intent data, so the expected value is
        // encoded the same way.
        assertEquals("mailto:" + Uri.encode("contact@company.example"), mail.getDataString());
        String subject = mail.getStringExtra(Intent.EXTRA_SUBJECT);
        assertTrue(subject, subject.startsWith(a.getString(R.string.feedback_email_subject, DeviceInfo.getSubjectTag(a))));
        // The subject ends with brand, model, OS release, version "1.0" and the device tag, joined
        // by "_" and wrapped in parentheses.
        assertTrue(subject, subject.endsWith("(" + Build.BRAND + " " + Build.MODEL + "_" + Build.VERSION.RELEASE
                + "_1.0_" + DeviceInfo.getDeviceTag(a) + ")"));
    }

    @Test
    public void ratingAsksOnceOnlyWhenSwitchOn() {
        UnityPlayerActivity a = launch();
        while (shadowOf(a).getNextStartedActivity() != null) { }
        // With no trigger recorded yet, no prompt is shown.
        assertFalse(Utility.ratingUsOnTrigger());
        Utility.recordRatingTriggerEventTimes();
        FuncSwitch.set(a, Utility.FUNC_SWITCH_RATING, 0);
        // One trigger is recorded but the switch is 0, so there is still no prompt.
        assertFalse(Utility.ratingUsOnTrigger());
        FuncSwitch.set(a, Utility.FUNC_SWITCH_RATING, 1);
        // With switch 1 the prompt fires and opens the store page for this package.
        assertTrue(Utility.ratingUsOnTrigger());
        assertEquals("market://details?id=" + a.getPackageName(), shadowOf(a).getNextStartedActivity().getDataString());
        Utility.recordRatingTriggerEventTimes();
        // A trigger recorded after the prompt has been shown gives false and starts nothing, so
        // the store page is asked for only once.
        assertFalse(Utility.ratingUsOnTrigger());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void launchLinkToastAndHaptics() {
        // The BROWSABLE category is needed for the custom-scheme link to resolve to
        // UnityPlayerActivity through its intent filter.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("fastone://open?lv=3")).addCategory(Intent.CATEGORY_BROWSABLE);
        ResolveInfo target = MyApplication.instance.getPackageManager().resolveActivity(link, 0);
        assertEquals(UnityPlayerActivity.class.getName(), target.activityInfo.name);
        controller = Robolectric.buildActivity(UnityPlayerActivity.class, link).setup();
        UnityPlayerActivity a = controller.get();
        assertEquals("fastone://open?lv=3", UnityPlayerActivity.getLaunchURLString());
        a.setIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("https://x.example/a")));
        // getLaunchURLString reads the activity's current intent, so after it is replaced with
        // this https intent the result is null.
        assertNull(UnityPlayerActivity.getLaunchURLString());
        UnityPlayerActivity.showToast("hi");
        assertEquals("hi", ShadowToast.getTextOfLatestToast());
        // A one-element array lets the anonymous View below count calls, since a captured local
        // must be effectively final.
        int[] pulses = {0};
        a.hiddenView = new View(a) {
            @Override
            public boolean performHapticFeedback(int constant, int flags) {
                pulses[0]++;
                return true;
            }
        };
        UnityPlayerActivity.performHapticFeedback();
        // The pulses are spread over time, so the clock is moved 200 ms forward before counting
        // the six calls.
        advance(200);
        assertEquals(6, pulses[0]);
    }

    @Test
    public void eventsAndLifecycleReachUnityView() {
        UnityPlayerActivity a = launch();
        long t = SystemClock.uptimeMillis();
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A));
        // This constructor builds an ACTION_MULTIPLE key event that carries the characters "ab".
        a.dispatchKeyEvent(new KeyEvent(t, "ab", 0, 0));
        a.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        MotionEvent scroll = MotionEvent.obtain(t, t, MotionEvent.ACTION_SCROLL, 5, 5, 0);
        scroll.setSource(InputDevice.SOURCE_MOUSE);
        a.dispatchGenericMotionEvent(scroll);
        a.onWindowFocusChanged(true);
        Configuration turned = new Configuration(a.getResources().getConfiguration());
        turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // The same instance survives the orientation change, so the activity handles the change
        // itself instead of being recreated.
        controller.configurationChange(turned);
        assertTrue(controller.get() == a);
        a.onLowMemory();
        a.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL);
        a.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
        List<String> log = logs("UnityPlayer");
        // Five dispatches (key down, key up, the character event, touch down and mouse scroll)
        // should each be injected exactly once.
        assertEquals(log.toString(), 5, log.stream().filter(m -> m.startsWith("injectEvent")).count());
        assertTrue(log.contains("windowFocusChanged true"));
        assertTrue(log.stream().anyMatch(m -> m.startsWith("configurationChanged")));
        // onLowMemory and TRIM_MEMORY_RUNNING_CRITICAL each log "lowMemory"; TRIM_MEMORY_UI_HIDDEN
        // does not, so the count is 2.
        assertEquals(2, Collections.frequency(log, "lowMemory"));
        assertTrue(UnityPlayerActivity.mIsRunning);
        controller.pause();
        assertFalse(UnityPlayerActivity.mIsRunning);
        assertTrue(logs("UnityPlayer").contains("pause"));
        // Pausing also stores a positive last_play_time in the "<package>.v2.playerprefs"
        // preferences.
        assertTrue(a.getSharedPreferences(a.getPackageName() + ".v2.playerprefs", 0).getLong("last_play_time", 0) > 0);
        controller.resume();
        assertTrue(UnityPlayerActivity.mIsRunning);
    }
}
