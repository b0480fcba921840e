/*
 * Checks the ad bridge end to end against the game-server double. It covers rewarded ads,
 * interstitial load throttling, banner visibility and ad events reaching PaymentController, plus
 * the slot id in impression logs. Assertions read the messages sent to Unity and the recorded
 * server requests.
 */
package com.misaza.td.strategy.merge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.misaza.td.strategy.merge.adbridge.UnityAdBridge;
import com.misaza.td.strategy.merge.ads.AdLogUtils;
import com.misaza.td.strategy.merge.util.SharedPrefs;
import com.misaza.td.strategy.mergemod.R;

import de.greenrobot.event.EventBus;

import org.junit.Before;
import org.junit.Test;

import java.util.Collections;

import okhttp3.mockwebserver.RecordedRequest;
import sdk.core.ad.cache.AdCache;
import sdk.core.ads.event.AdClickEvent;
import sdk.core.ads.event.AdImpressionEvent;
import sdk.core.ads.event.InterstitialCloseEvent;
import stubs.console.GameServer;

public class AdsTest extends AppTestBase {

    @Before
    public void clearAds() {
        // Clears cached ads for ids 1001 and 1002 so a load in one test cannot be served from an
        // earlier test's cache.
        AdCache.remove(1001);
        AdCache.remove(1002);
    }

    private static int count(String message) {
        // Counts exact matches, so repeated announcements are visible.
        return Collections.frequency(unity(), message);
    }

    @Test
    public void rewardedAdLoadsShowsRewardsAndCloses() {
        launch();
        UnityAdBridge.loadAd(2);
        settle();
        assertTrue(unity().contains("AdBridge.OnAdLoaded 2"));
        assertTrue(UnityAdBridge.isAdLoaded(2));
        UnityAdBridge.showAd(2);
        settle();
        assertTrue(unity().contains("AdBridge.OnAdRewarded 2"));
        assertTrue(unity().contains("AdBridge.OnAdClosed 2"));
        // After closing, the rewarded ad is no longer loaded and needs a new load.
        assertFalse(UnityAdBridge.isAdLoaded(2));
    }

    @Test
    public void interstitialLoadsOncePer30sAndReannouncesAfter3s() {
        UnityPlayerActivity activity = launch();
        UnityAdBridge.loadAd(1);
        settle();
        int loaded = count("AdBridge.OnAdLoaded 1");
        assertTrue(loaded > 0);
        // A second load inside the window sends no request. It only re-announces the loaded ad
        // after a delay: nothing at 2900 ms, one more after 3100 ms.
        UnityAdBridge.loadAd(1);
        advance(2900);
        assertEquals(loaded, count("AdBridge.OnAdLoaded 1"));
        advance(200);
        assertEquals(loaded + 1, count("AdBridge.OnAdLoaded 1"));
        // Only one AdRequest log, so both loads shared one network request.
        assertEquals(1, logs("AdRequest").size());
        // Backdating the last load by 31 s moves it past the 30 s window, so the next load sends a
        // second request.
        SharedPrefs.setLong(activity, "last_ad_load_time", System.currentTimeMillis() - 31000);
        UnityAdBridge.loadAd(1);
        settle();
        assertEquals(2, logs("AdRequest").size());
    }

    @Test
    public void bannerShowsLoadsAndHides() {
        UnityPlayerActivity activity = launch();
        UnityPlayerActivity.showBanner();
        settle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.banner_container).getVisibility());
        assertTrue(unity().contains("AdBridge.OnBannerLoaded 0"));
        assertTrue(unity().contains("AdBridge.OnBannerImpression 0"));
        UnityPlayerActivity.hideBanner();
        settle();
        assertEquals(View.GONE, activity.findViewById(R.id.banner_container).getVisibility());
    }

    @Test
    public void adEventsReachPaymentController() {
        launch();
        EventBus bus = EventBus.getDefault();
        bus.post(new AdClickEvent(2));
        // A click on ad type 2 produces no OnAdClk; only the type 1 click below does.
        assertFalse(unity().contains("PaymentController.OnAdClk "));
        bus.post(new AdImpressionEvent(0.29));
        bus.post(new AdClickEvent(1));
        bus.post(new InterstitialCloseEvent(3));
        // The events are delivered only after the main clock moves on, hence the 2000 ms advance.
        advance(2000);
        // An impression value of 0.29 reaches Unity as 29.
        assertTrue(unity().contains("PaymentController.OnAdImpressionWithBid 29"));
        assertTrue(unity().contains("PaymentController.OnAdClk "));
        assertTrue(unity().contains("PaymentController.OnInterstitialAdClose 3"));
    }

    @Test
    public void impressionLogCarriesSlotId() {
        launch();
        AdLogUtils.onImpression("code", 7, 3);
        // The impression log is sent in the background, so the test waits for log/foobar to
        // appear.
        waitFor(() -> paths().contains("log/foobar"));
        String body = "";
        for (RecordedRequest r : SERVER.requests()) {
            if (GameServer.pathOf(r).equals("log/foobar")) {
                body = r.getBody().clone().readUtf8();
            }
        }
        // The arguments 7 and 3 are joined as "7-3" in the body; the body is the failure message.
        assertTrue(body, body.contains("\"slotId\":\"7-3\""));
    }
}
