package com.android.billingclient.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Play Billing's BillingClient (not the real library): connects with OK and answers a
 * purchase flow unpaid (USER_CANCELED, no purchase). It holds no purchases and no SKU details unless a
 * test sets them (setPurchases / setSkuDetails); then a flow for a held SKU answers OK with it, and
 * consuming drops it. Callbacks come on the main looper.
 */
public class BillingClient {
    public interface BillingResponse {
        int OK = 0;
        int USER_CANCELED = 1;
        int ITEM_NOT_OWNED = 8;
    }

    private static final String TAG = "BillingClient";
    private static final List<Purchase> purchases = new ArrayList<>();
    private static final List<SkuDetails> skuDetails = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener listener;

    public BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    // For tests only.
    public static void setPurchases(List<Purchase> list) {
        purchases.clear();
        purchases.addAll(list);
    }

    // For tests only.
    public static void setSkuDetails(List<SkuDetails> list) {
        skuDetails.clear();
        skuDetails.addAll(list);
    }

    public void startConnection(BillingClientStateListener stateListener) {
        Log.d(TAG, "startConnection");
        // Always OK here with no Play Store connection, unlike the real client, which reports the
        // actual setup result.
        handler.post(() -> stateListener.onBillingSetupFinished(BillingResponse.OK));
    }

    public void launchBillingFlow(Activity activity, String sku, String skuType) {
        Log.d(TAG, "launchBillingFlow " + sku + " " + skuType);
        List<Purchase> bought = new ArrayList<>();
        for (Purchase purchase : purchases) {
            if (purchase.getSku().equals(sku)) bought.add(purchase);
        }
        int code = bought.isEmpty() ? BillingResponse.USER_CANCELED : BillingResponse.OK;
        // No purchase UI is shown: a held SKU answers OK, and any other answers USER_CANCELED, as
        // if the user backed out.
        handler.post(() -> listener.onPurchasesUpdated(code, bought.isEmpty() ? null : bought));
    }

    public List<Purchase> queryPurchases() {
        Log.d(TAG, "queryPurchases: " + purchases.size());
        return new ArrayList<>(purchases);
    }

    public void querySkuDetailsAsync(String skuType, List<String> skus, SkuDetailsResponseListener detailsListener) {
        Log.d(TAG, "querySkuDetailsAsync " + skuType + " " + skus);
        List<SkuDetails> found = new ArrayList<>();
        for (SkuDetails details : skuDetails) {
            if (skus.contains(details.getSku())) found.add(details);
        }
        handler.post(() -> detailsListener.onSkuDetailsResponse(BillingResponse.OK, found));
    }

    public void consumeAsync(String purchaseToken, ConsumeResponseListener consumeListener) {
        Log.d(TAG, "consumeAsync " + purchaseToken);
        boolean held = purchases.removeIf(p -> p.getPurchaseToken().equals(purchaseToken));
        int code = held ? BillingResponse.OK : BillingResponse.ITEM_NOT_OWNED;
        handler.post(() -> consumeListener.onConsumeResponse(code, purchaseToken));
    }

    public void endConnection() {
        // Only logs; the real client releases its Play Store connection here.
        Log.d(TAG, "endConnection");
    }
}
