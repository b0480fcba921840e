/*
 * Wraps one billing client for the activity and reports to its BillingEventListener. The
 * constructor creates the client and starts the connection at once. The listener hears
 * onBillingClientSetupFinished only on an OK setup, and the response code is stored either way.
 * Purchase updates from flows and from queryPurchases share the listener's onPurchasesUpdated
 * path, and consume results arrive via onConsumeFinished. destroy ends the connection.
 */
package com.misaza.td.strategy.merge.billing.core;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.Collections;
import java.util.List;

/**
 * Connects the Play Billing client, starts purchase flows, queries purchases and SKU details and
 * consumes purchases, reporting to its BillingEventListener.
 */
public class BillingManager {
    public interface BillingEventListener {
        void onBillingClientSetupFinished();

        void onConsumeFinished(String purchaseToken, int result);

        void onPurchasesUpdated(List<Purchase> purchases);
    }

    private final Activity activity;
    private final BillingEventListener listener;
    private final BillingClient client;
    // -1 until the client has connected; then its response code (0 = OK).
    private int responseCode = -1;

    public BillingManager(Activity activity, BillingEventListener listener) {
        this.activity = activity;
        this.listener = listener;
        // A flow that ends unpaid or failed is passed on as no purchase, which the listener reports as a failure.
        client = new BillingClient(new PurchasesUpdatedListener() {
            @Override
            public void onPurchasesUpdated(int code, List<Purchase> purchases) {
                listener.onPurchasesUpdated(code == BillingClient.BillingResponse.OK ? purchases : Collections.<Purchase>emptyList());
            }
        });
        client.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(int code) {
                // Stored before the OK check, so a failed setup is still readable through
                // getBillingClientResponseCode.
                responseCode = code;
                if (code == BillingClient.BillingResponse.OK) {
                    // On a failed setup the listener gets no callback at all.
                    listener.onBillingClientSetupFinished();
                }
            }
        });
    }

    public void initiatePurchaseFlow(String sku, String skuType) {
        client.launchBillingFlow(activity, sku, skuType);
    }

    public void queryPurchases() {
        // Synchronous: the current purchases are pushed straight into the same listener path that
        // flow results use.
        listener.onPurchasesUpdated(client.queryPurchases());
    }

    public void querySkuDetailsAsync(String skuType, List<String> skus, SkuDetailsResponseListener detailsListener) {
        client.querySkuDetailsAsync(skuType, skus, detailsListener);
    }

    public void consumeAsync(String purchaseToken) {
        client.consumeAsync(purchaseToken, new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(int code, String token) {
                // The client answers (code, token), and the listener takes them as (token,
                // result).
                listener.onConsumeFinished(token, code);
            }
        });
    }

    public int getBillingClientResponseCode() {
        // -1 means setup has not finished yet; any other value is the code from
        // onBillingSetupFinished.
        return responseCode;
    }

    public void destroy() {
        client.endConnection();
    }
}
