/*
 * Runnable that starts a purchase of the given product, with type "inapp", on the static
 * sPlayerActivity.
 */
package com.misaza.td.strategy.merge;

final class InAppPurchaseTask implements Runnable {
  final String productId;

  InAppPurchaseTask(String productId) {
    this.productId = productId;
  }

  @Override
  public void run() {
    UnityPlayerActivity.sPlayerActivity.purchase(productId, "inapp");
  }
}
