/*
 * Runnable that sends an interstitial close event's value, as a string, to OnInterstitialAdClose
 * on the Unity PaymentController. MyApplication posts it only when that value is positive.
 */
package com.misaza.td.strategy.merge;

import com.unity3d.player.UnityPlayer;

import sdk.core.ads.event.InterstitialCloseEvent;

class InterstitialCloseTask implements Runnable {
  final MyApplication application;
  final InterstitialCloseEvent closeEvent;

  InterstitialCloseTask(MyApplication application, InterstitialCloseEvent event) {
    this.application = application;
    this.closeEvent = event;
  }

  @Override
  public void run() {
    UnityPlayer.UnitySendMessage("PaymentController", "OnInterstitialAdClose", closeEvent.value + "");
  }
}
