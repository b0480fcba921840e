/*
 * Tests Play billing through UnityPlayerActivity. buyCredits and startSubscription launch a
 * billing flow, and the held purchase is optionally checked with pay/verify. It is then consumed
 * and reported to Unity as PaymentSuccess or PaymentFailure. resetBilling clears the purchases and
 * SKU details the BillingClient reports before each test, so nothing carries over. iap_pack_count
 * in player prefs is read to show delivered purchases persist across restarts.
 */
package com.misaza.td.strategy.merge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.net.ServerSocket;
import java.util.Collections;
import java.util.List;

public class PurchaseTest extends AppTestBase {
    /**
     * Unity messages are matched by the whole string, so each ends with the space before its
     * argument; FAIL is sent with an empty argument.
     */
    private static final String OK = "PaymentController.PaymentSuccess ";
    private static final String FAIL = "PaymentController.PaymentFailure ";

    @Before
    public void resetBilling() {
        BillingClient.setPurchases(Collections.emptyList());
        BillingClient.setSkuDetails(Collections.emptyList());
    }

    /**
     * Makes this sku the only purchase the billing client reports, with the given token and a
     * fixed order id and signature.
     */
    private static void hold(String sku, String token) throws Exception {
        BillingClient.setPurchases(Collections.singletonList(new Purchase("{\"productId\":\"" + sku
                + "\",\"purchaseToken\":\"" + token + "\",\"orderId\":\"GPA.1\"}", "sig")));
    }

    private static long count(String message) {
        return unity().stream().filter(message::equals).count();
    }

    private static int packs() {
        return MyApplication.instance.getPlayerPrefs().getInt("iap_pack_count", 0);
    }

    private static long flows() {
        return logs("BillingClient").stream().filter(m -> m.startsWith("launchBillingFlow")).count();
    }

    @Test
    public void unpaidFlowsFailAndNotReadyFailsAtOnce() {
        // Created but not started: billing is not ready, so the purchase fails at once without
        // launching a flow.
        controller = Robolectric.buildActivity(UnityPlayerActivity.class).create();
        UnityPlayerActivity.buyCredits("coins_pack_1");
        assertEquals(1, count(FAIL));
        assertEquals(0, flows());
        controller.start().postCreate(null).resume().visible();
        settle();
        UnityPlayerActivity.buyCredits("coins_pack_1");
        settle();
        UnityPlayerActivity.buyCredits("coins_pack_2", "1");
        settle();
        UnityPlayerActivity.startSubscription("vip_weekly", "1");
        settle();
        // Once the activity is fully up, three requests launch three flows, but with no purchase
        // held each fails, giving four failures in all.
        assertEquals(3, flows());
        assertEquals(4, count(FAIL));
    }

    @Test
    public void verifiedPurchasesAreDeliveredAndKept() throws Exception {
        launch();
        hold("coins_pack_2", "t1");
        UnityPlayerActivity.buyCredits("coins_pack_2", "1");
        settle();
        // Takes the first pay/verify request and clones its body, so reading does not drain the
        // recorded buffer.
        String body = SERVER.requests().get(paths().indexOf("pay/verify")).getBody().clone().readUtf8();
        assertTrue(body, body.contains("\"productToken\":\"t1\""));
        assertTrue(logs("BillingClient").contains("consumeAsync t1"));
        assertEquals(1, count(OK + "coins_pack_2"));
        assertEquals(2, packs());

        hold("remove_ads", "t2");
        UnityPlayerActivity.buyCredits("remove_ads");
        settle();
        assertEquals(1, count(OK + "remove_ads"));
        // remove_ads and the subscription set flags that are read back again after the restart
        // below.
        assertTrue(UnityPlayerActivity.getRemoveAdsUnlocked());

        hold("vip_weekly", "t3");
        UnityPlayerActivity.startSubscription("vip_weekly", "1");
        settle();
        assertEquals(1, count(OK + "vip_weekly"));
        assertTrue(UnityPlayerActivity.isSubscriptionAvailable());

        controller.pause().stop().destroy();
        launch();
        assertTrue(UnityPlayerActivity.getRemoveAdsUnlocked());
        assertTrue(UnityPlayerActivity.isSubscriptionAvailable());
        assertEquals(3, packs());
    }

    @Test
    public void slowCheckTimesOutAndCheatingFails() throws Exception {
        launch();
        hold("coins_pack_1", "t1");
        UnityPlayerActivity.buyCredits("coins_pack_1", "1");
        settle();
        advance(3000);
        String url = System.getProperty("server.url");
        // A socket that never answers; the answered check before it must not time the next one out.
        try (ServerSocket silent = new ServerSocket(0)) {
            // Points the app at a socket that never replies; the finally block restores the real
            // URL even if an assert fails.
            System.setProperty("server.url", "http://127.0.0.1:" + silent.getLocalPort() + "/");
            hold("coins_pack_3", "t2");
            UnityPlayerActivity.buyCredits("coins_pack_3", "1");
            settle();
            advance(4900);
            assertEquals(0, count(OK + "coins_pack_3"));
            assertEquals(0, count(FAIL));
            advance(100);
            // The check times out at 5000 ms. At 4900 ms nothing is reported, and the timeout then
            // delivers success rather than failure.
            assertEquals(1, count(OK + "coins_pack_3"));
        } finally {
            System.setProperty("server.url", url);
        }
        settle();
        // An answer with consumptionState 1 makes the check fail: the last Unity message is a
        // failure, no success is sent, and the pack count does not move.
        SERVER.put("pay/verify", "{\"data\":{\"consumptionState\":1}}");
        hold("coins_pack_2", "t3");
        UnityPlayerActivity.buyCredits("coins_pack_2", "1");
        settle();
        List<String> sent = unity();
        assertEquals(FAIL, sent.get(sent.size() - 1));
        assertEquals(0, count(OK + "coins_pack_2"));
        assertEquals(4, packs());
    }

    @Test
    public void unverifiedPurchasesAreDeliveredWithoutCheck() throws Exception {
        launch();
        hold("coins_pack_3", "t1");
        // A second argument of 0 skips pay/verify and delivers the purchase straight away.
        UnityPlayerActivity.buyCredits("coins_pack_3", "0");
        settle();
        hold("vip_monthly", "t2");
        UnityPlayerActivity.startSubscription("vip_monthly", "0");
        settle();
        assertFalse(paths().contains("pay/verify"));
        assertEquals(1, count(OK + "coins_pack_3"));
        assertEquals(1, count(OK + "vip_monthly"));
        assertEquals(3, packs());
        assertTrue(UnityPlayerActivity.isSubscriptionAvailable());
    }

    @Test
    public void skuDetailsComeFromTheStore() throws Exception {
        launch();
        assertNull(UnityPlayerActivity.getSkuPrice("coins_pack_1"));
        assertNull(UnityPlayerActivity.getSkuDetails("coins_pack_1"));
        // SKU details are read at launch, so details set afterwards only show after a restart; the
        // same object is then returned, not a copy.
        controller.pause().stop().destroy();
        SkuDetails details = new SkuDetails("{\"productId\":\"coins_pack_1\",\"price\":\"$0.99\"}");
        BillingClient.setSkuDetails(Collections.singletonList(details));
        launch();
        assertEquals("$0.99", UnityPlayerActivity.getSkuPrice("coins_pack_1"));
        assertSame(details, UnityPlayerActivity.getSkuDetails("coins_pack_1"));
        assertNull(UnityPlayerActivity.getSkuPrice("coins_pack_2"));
        assertTrue(UnityPlayerActivity.isNoAdsPriceSku("remove_ads"));
        assertFalse(UnityPlayerActivity.isNoAdsPriceSku("coins_pack_1"));
    }
}
