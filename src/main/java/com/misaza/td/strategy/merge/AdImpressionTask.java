/*
 * Runnable that reports an ad impression's bid to the Unity PaymentController object.
 * MyApplication posts it two seconds after an AdImpressionEvent with a positive bid.
 */
package com.misaza.td.strategy.merge;

import com.unity3d.player.UnityPlayer;

import sdk.core.ads.event.AdImpressionEvent;

class AdImpressionTask implements Runnable {
  final MyApplication application;
  final AdImpressionEvent impressionEvent;

  AdImpressionTask(MyApplication application, AdImpressionEvent event) {
    this.application = application;
    this.impressionEvent = event;
  }

  @Override
  public void run() {
    // The bid is multiplied by 100 and rounded before it is sent as a string, so a bid of 0.0123
    // becomes Math.round(1.23) and is sent as "1".
    UnityPlayer.UnitySendMessage("PaymentController", "OnAdImpressionWithBid", "" + Math.round(impressionEvent.bid * 100));
  }
}
