/*
 * Verification listener for non-subscription purchases started by
 * PurchaseManager.startVerification. Every outcome consumes the token. Only a success or an
 * accepted timeout registers the token in pendingProducts, so only those are delivered when
 * onConsumeFinished runs. Cheating and rejected timeouts report a failure to Unity at once. Each
 * outcome is logged as a "verification" event, and isCheating is shared with
 * ConsumeVerifyCallback.
 */
package com.misaza.td.strategy.merge;

import android.text.TextUtils;

import com.misaza.td.strategy.merge.analytics.AnalyticsHelper;

class PurchaseVerifyCallback implements PurchaseManager.VerifyResultListener {
    final PurchaseManager owner;
    final String productId;
    final String orderId;

    PurchaseVerifyCallback(PurchaseManager owner, String productId, String orderId) {
        this.owner = owner;
        this.productId = productId;
        this.orderId = orderId;
    }

    @Override
    public void onVerifySuccess(String purchaseToken, int result) {
        // The token is registered before consumeAsync, so the mapping exists when
        // onConsumeFinished looks it up. pendingProducts was already created in startVerification.
        owner.pendingProducts.put(purchaseToken, productId);
        owner.billingManager.getBillingManager().consumeAsync(purchaseToken);
        AnalyticsHelper.sendRealTimeEvents("verification",
                "valid", productId + "@" + purchaseToken + "@" + orderId + "@" + result);
        owner.isCheating = false;
    }

    @Override
    public void onVerifyCheating(String purchaseToken, int result) {
        // The token is consumed even on cheating. Because it has no pendingProducts entry,
        // onConsumeFinished reports another failure rather than delivering.
        owner.billingManager.getBillingManager().consumeAsync(purchaseToken);
        owner.notifyPaymentFailure();
        AnalyticsHelper.sendRealTimeEvents("verification",
                "cheating", productId + "@" + purchaseToken + "@" + orderId + "@" + result);
        owner.isCheating = true;
    }

    @Override
    public void onVerifyTimeout(String purchaseToken) {
        // Uses the same acceptance rule as ConsumeVerifyCallback: no earlier cheating, and an
        // order id that is null, empty or starts with "GPA".
        if (!owner.isCheating && (TextUtils.isEmpty(orderId) || orderId.startsWith("GPA"))) {
            owner.pendingProducts.put(purchaseToken, productId);
            owner.billingManager.getBillingManager().consumeAsync(purchaseToken);
            AnalyticsHelper.sendRealTimeEvents("verification",
                    "timeout_as_succ", productId + "@" + purchaseToken + "@" + orderId);
        } else {
            owner.billingManager.getBillingManager().consumeAsync(purchaseToken);
            owner.notifyPaymentFailure();
            AnalyticsHelper.sendRealTimeEvents("verification",
                    "timeout_as_fail", productId + "@" + purchaseToken + "@" + orderId);
        }
    }
}
