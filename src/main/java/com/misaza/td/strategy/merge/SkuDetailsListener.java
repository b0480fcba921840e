/*
 * Billing callback that hands fetched SKU details to the activity through addSkuDetails. Only
 * response code 0 is used. Any other code drops the list silently.
 */
package com.misaza.td.strategy.merge;

import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.List;

class SkuDetailsListener implements SkuDetailsResponseListener {
  final UnityPlayerActivity activity;

  SkuDetailsListener(UnityPlayerActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onSkuDetailsResponse(int responseCode, List<SkuDetails> skuDetailsList) {
    if (responseCode == 0) {
      activity.addSkuDetails(skuDetailsList);
    }
  }
}
