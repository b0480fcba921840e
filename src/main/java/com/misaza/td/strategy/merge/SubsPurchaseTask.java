/*
 * Runnable that starts a purchase of the given product, with type "subs", on the static
 * sPlayerActivity.
 */
package com.misaza.td.strategy.merge;

final class SubsPurchaseTask implements Runnable {
  final String productId;

  SubsPurchaseTask(String productId) {
    this.productId = productId;
  }

  @Override
  public void run() {
    UnityPlayerActivity.sPlayerActivity.purchase(productId, "subs");
  }
}
