/*
 * The host supplies the BillingManager and receives the readiness and per-SKU success notices.
 */
package com.misaza.td.strategy.merge.billing.core;

/** What PurchaseManager needs from its host: the BillingManager, and the ready and success notices. */
public interface IBillingGetter {
    BillingManager getBillingManager();

    void notifyBillingManagerReady();

    void onPurchaseSuccess(String sku);
}
