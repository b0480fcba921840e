package com.misaza.td.strategy.merge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.misaza.td.strategy.merge.notification.UserNotificationManager;
import com.misaza.td.strategy.merge.util.SharedPrefs;
import com.misaza.td.strategy.mergemod.R;

import org.junit.Test;

public class OwnClassesTest extends AppTestBase {

    @Test
    public void riverTaskFlagsLoadingWhileItRuns() {
        UnityPlayerActivity.mLoadingTestConfig = false;
        SERVER.put("cfg/tve", "{\"result\":1,\"expired\":60,\"config\":{\"r\":1}}");
        assertEquals("", UnityPlayerActivity.CheckRiverTask(true));
        long end = System.currentTimeMillis() + 5000;
        while (!paths().contains("cfg/tve") && System.currentTimeMillis() < end) {
            Thread.yield();
        }
        assertTrue(UnityPlayerActivity.mLoadingTestConfig);
        settle();
        assertFalse(UnityPlayerActivity.mLoadingTestConfig);
        assertEquals("{\"r\":1}", SharedPrefs.getString2(MyApplication.instance, "key_rv_cfg"));
    }

    @Test
    public void showFaqLoadsSupportPage() {
        UnityPlayerActivity a = launch();
        UnityPlayerActivity.showFAQ(1);
        settle();
        WebView faq = a.findViewById(R.id.faq);
        assertEquals(View.VISIBLE, faq.getVisibility());
        assertEquals("http://www.support.example/support/title", shadowOf(faq).getLastLoadedUrl());
    }

    @Test
    public void rateUsOpensStorePage() {
        UnityPlayerActivity a = launch();
        while (shadowOf(a).getNextStartedActivity() != null) { }
        UnityPlayerActivity.rateUs();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals("market://details?id=" + a.getPackageName(), i.getDataString());
    }

    @Test
    public void remindersShowTheirOwnTexts() {
        assertShows(UserNotificationManager.NTF_CATEGORY_DAILY_CHALLENGE, "nt_dc_");
        assertShows(UserNotificationManager.NTF_CATEGORY_WAKEUP, "notify_wakeup_");
    }

    private static void assertShows(int type, String texts) {
        Context c = MyApplication.instance;
        UserNotificationManager.showNtfOfType(type, false);
        View v = shadowOf(c.getSystemService(NotificationManager.class)).getNotification(211)
                .contentView.apply(c, new FrameLayout(c));
        String shown = ((TextView) v.findViewById(com.vungle.warren.R.id.title)).getText() + "|"
                + ((TextView) v.findViewById(R.id.summary)).getText();
        boolean found = false;
        for (int i = 1; i <= 3; i++) {
            found |= shown.equals(str(c, texts + "title" + i) + "|" + str(c, texts + "content" + i));
        }
        assertTrue(shown, found);
    }

    private static String str(Context c, String name) {
        return c.getString(c.getResources().getIdentifier(name, "string", c.getPackageName()));
    }
}
