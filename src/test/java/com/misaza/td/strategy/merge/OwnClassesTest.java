/*
 * Tests two features of UnityPlayerActivity. CheckRiverTask starts a background fetch that keeps
 * mLoadingTestConfig true until the answer's config is stored under key_rv_cfg. showFAQ opens a
 * WebView whose back key first walks its history, then hides the view, and only afterwards passes
 * presses to the Unity player.
 */
package com.misaza.td.strategy.merge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.misaza.td.strategy.merge.util.SharedPrefs;
import com.misaza.td.strategy.mergemod.R;

import org.junit.Test;

public class OwnClassesTest extends AppTestBase {

    @Test
    public void riverTaskFlagsLoadingWhileItRuns() {
        UnityPlayerActivity.mLoadingTestConfig = false;
        SERVER.put("cfg/tve", "{\"result\":1,\"expired\":60,\"config\":{\"r\":1}}");
        // Returns an empty string at once while the fetch runs off the calling thread.
        assertEquals("", UnityPlayerActivity.CheckRiverTask(true));
        long end = System.currentTimeMillis() + 5000;
        // Spins up to five seconds until the request arrives, so the flag is read while the fetch
        // is still in flight.
        while (!paths().contains("cfg/tve") && System.currentTimeMillis() < end) {
            Thread.yield();
        }
        assertTrue(UnityPlayerActivity.mLoadingTestConfig);
        settle();
        assertFalse(UnityPlayerActivity.mLoadingTestConfig);
        // Only the config object of the answer is stored, without the result and expired fields.
        assertEquals("{\"r\":1}", SharedPrefs.getString(MyApplication.instance, "key_rv_cfg"));
    }

    @Test
    public void showFaqLoadsPagesThatBackLeaves() {
        UnityPlayerActivity a = launch();
        UnityPlayerActivity.showFAQ(1);
        settle();
        WebView faq = a.findViewById(R.id.faq);
        assertEquals(View.VISIBLE, faq.getVisibility());
        assertEquals("http://www.support.example/support/title", shadowOf(faq).getLastLoadedUrl());
        shadowOf(faq).setCanGoBack(true);
        press(a, KeyEvent.KEYCODE_BACK);
        assertEquals(1, shadowOf(faq).getGoBackInvocations());
        assertEquals(View.VISIBLE, faq.getVisibility());
        shadowOf(faq).setCanGoBack(false);
        press(a, KeyEvent.KEYCODE_BACK);
        assertEquals(View.GONE, faq.getVisibility());
        assertTrue(logs("UnityPlayer").stream().noneMatch(m -> m.startsWith("injectEvent")));
        // The press that hid the FAQ is consumed; this one reaches the player, whose down and up
        // events give two injectEvent logs.
        press(a, KeyEvent.KEYCODE_BACK);
        assertEquals(2, logs("UnityPlayer").stream().filter(m -> m.startsWith("injectEvent")).count());
    }

    /**
     * Sends both halves of a key press, down then up, as a real press would.
     */
    private static void press(UnityPlayerActivity a, int code) {
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
    }
}
