package com.misaza.td.strategy.merge;

import com.android.billingclient.api.u;
import com.android.billingclient.api.x;

import java.util.List;

class SkuDetailsListener implements x {
  final UnityPlayerActivity activity;

  SkuDetailsListener(UnityPlayerActivity activity) {
    this.activity = activity;
  }

  @Override
  public void a(int responseCode, List<u> skuDetailsList) {
    if (responseCode == 0) {
      activity.addSkuDetails(skuDetailsList);
    }
  }
}
