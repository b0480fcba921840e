/*
 * Receives Google Play Billing callbacks and takes each purchase through server verification,
 * consumption and delivery to the Unity PaymentController. Non-subscription purchases go through
 * startVerification and then PurchaseVerifyCallback, which records the token in pendingProducts
 * and consumes it; onConsumeFinished then delivers the product. Subscription purchases go through
 * verifyAndConsume and ConsumeVerifyCallback, which deliver directly. Token collections keep the
 * same purchase from being verified twice. failureReportEnabled decides whether an empty purchase
 * update, or a subscription delivery, is reported to Unity.
 */
package com.misaza.td.strategy.merge;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.misaza.td.strategy.merge.analytics.AnalyticsHelper;
import com.misaza.td.strategy.merge.billing.BillingProducts;
import com.misaza.td.strategy.merge.billing.core.IBillingGetter;
import com.misaza.td.strategy.merge.billing.core.BillingManager;
import com.android.billingclient.api.Purchase;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PurchaseManager implements BillingManager.BillingEventListener {
  /**
   * Controls the failure sent for an empty purchase update and the success sent for subscription
   * products. Both notifyPaymentFailure and a subscription delivery clear it.
   */
  private boolean failureReportEnabled;
  /**
   * Tokens already sent for subscription verification. They are loaded lazily from player prefs
   * under "iap_consumed_tokens" and written back there, so they survive a restart.
   */
  private Set<String> consumedTokens;
  /**
   * Tokens whose non-subscription verification has started. The list is held only in memory and
   * nothing here removes entries.
   */
  private ArrayList<String> verifyingTokens;
  /**
   * Maps a purchase token to its product id, so that onConsumeFinished knows what to deliver.
   */
  HashMap<String, String> pendingProducts;
  /**
   * Written by both verify callbacks. Once it is true, later timeouts count as failures until some
   * verification succeeds.
   */
  boolean isCheating;
  IBillingGetter billingManager;

  public interface VerifyResultListener {
    void onVerifyTimeout(String purchaseToken);

    void onVerifySuccess(String purchaseToken, int result);

    void onVerifyCheating(String purchaseToken, int result);

  }

  public PurchaseManager(IBillingGetter billingManager) {
    this.billingManager = billingManager;
  }

  public void disableFailureReport() {
    failureReportEnabled = false;
  }

  /**
   * notifySuccess decides whether Unity hears about the success. The billing getter is told in
   * every case.
   */
  final void deliverPurchase(String productId) {
    notifySuccess(productId);
    billingManager.onPurchaseSuccess(productId);
  }

  public void enableFailureReport() {
    failureReportEnabled = true;
  }

  @Override
  public void onBillingClientSetupFinished() {
    billingManager.notifyBillingManagerReady();
  }

  public void notifyPaymentFailure() {
    UnityPlayer.UnitySendMessage("PaymentController", "PaymentFailure", "");
    disableFailureReport();
  }

  @Override
  public void onConsumeFinished(String purchaseToken, int responseCode) {
    // Delivery needs both a response code of 0 and a token already registered in pendingProducts.
    // A code of 0 with an unknown token, or any non-zero code, reports a failure instead.
    if (responseCode == 0 && pendingProducts != null) {
      String productId = pendingProducts.get(purchaseToken);
      if (productId != null) {
        deliverPurchase(productId);
        return;
      }
    }
    notifyPaymentFailure();
  }

  private void verifyAndConsume(String productId, String purchaseToken, String orderId) {
    // With verification off, subscriptions are delivered at once, and the token set is not read or
    // changed.
    if (!UnityPlayerActivity.sVerifyEnabled) {
      deliverPurchase(productId);
      return;
    }
    SharedPreferences prefs = MyApplication.instance.getPlayerPrefs();
    // The duplicate check applies only once the set has been loaded. After that, a token already
    // in the set returns here without verifying or reporting anything.
    if (consumedTokens == null)
      // Copy: the set returned by SharedPreferences must not be modified in place.
      consumedTokens = new HashSet<>(prefs.getStringSet("iap_consumed_tokens", new HashSet<String>()));
    else if (consumedTokens.contains(purchaseToken))
      return;
    consumedTokens.add(purchaseToken);
    // apply writes to disk asynchronously, while this in-memory copy is what later calls in this
    // process check.
    prefs.edit().putStringSet("iap_consumed_tokens", consumedTokens).apply();
    AnalyticsHelper.sendRealTimeEvents("verification",
            "check", productId + "@" + purchaseToken + "@" + orderId);
    // Action 2 asks the server for paymentState. The outcome reaches ConsumeVerifyCallback through
    // PurchaseStateTask or the timeout handler.
    UnityPlayerActivity.sPlayerActivity.verifyIap(2, productId, purchaseToken, new ConsumeVerifyCallback(this, productId, orderId));
  }

  @Override
  public void onPurchasesUpdated(List<Purchase> purchases) {
    // A null or empty update reports a failure only while failure reports are enabled.
    // notifyPaymentFailure then clears the flag.
    if (purchases == null || purchases.size() == 0) {
      if (failureReportEnabled) {
        notifyPaymentFailure();
      }
    } else {
      String productList = "";
      for (Purchase purchase : purchases) {
        String productId = purchase.getSku();
        String purchaseToken = purchase.getPurchaseToken();
        // The list keeps a trailing comma, so products a and b are logged as "a,b,".
        productList += productId + ",";
        // SKUs on the subscription list take the direct-delivery path. All other products are
        // verified and then consumed.
        if (BillingProducts.getSubscriptionSkus().contains(productId)) {
          verifyAndConsume(productId, purchaseToken, purchase.getOrderId());
        } else {
          startVerification(productId, purchaseToken, purchase.getOrderId());
        }
      }
      if (!TextUtils.isEmpty(productList)) {
        AnalyticsHelper.sendRealTimeEvents("pay", "onPurchasesUpdated", productList);
      }
    }
  }

  private void notifySuccess(String productId) {
    // isConsumable is true exactly for products on the subscription SKU list.
    boolean isConsumable = BillingProducts.getSubscriptionSkus().contains(productId);
    // Products not on the subscription list always report success. Subscription products report
    // only while the flag is on, and then clear it, so a second subscription delivery without
    // enableFailureReport in between is silent.
    if (failureReportEnabled || !isConsumable) {
      AnalyticsHelper.sendRealTimeEvents("pay", productId, "consume");
      UnityPlayer.UnitySendMessage("PaymentController", "PaymentSuccess", productId);
    }
    if (isConsumable) {
      disableFailureReport();
    }
  }

  public void startVerification(String productId, String purchaseToken, String orderId) {
    if (pendingProducts == null) pendingProducts = new HashMap<>();
    // With verification off, the token is consumed right away, and delivery happens later in
    // onConsumeFinished through pendingProducts.
    if (!UnityPlayerActivity.sVerifyEnabled) {
      pendingProducts.put(purchaseToken, productId);
      billingManager.getBillingManager().consumeAsync(purchaseToken);
      return;
    }
    // The first call creates the list and carries on. Later calls skip any token that is already
    // being verified.
    if (verifyingTokens == null) {
      verifyingTokens = new ArrayList<>();
    } else if (verifyingTokens.contains(purchaseToken)) {
      return;
    }
    verifyingTokens.add(purchaseToken);
    AnalyticsHelper.sendRealTimeEvents("verification",
            "check", productId + "@" + purchaseToken + "@" + orderId);
    // Action 1 asks the server for consumptionState. The outcome goes to PurchaseVerifyCallback.
    UnityPlayerActivity.sPlayerActivity.verifyIap(1, productId, purchaseToken, new PurchaseVerifyCallback(this, productId, orderId));
  }
}
